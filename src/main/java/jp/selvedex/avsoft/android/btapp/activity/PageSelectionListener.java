/*
 * Records the selected pager tab in savedTabIndex and forwards that index to the app.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.support.v4.view.ViewPager;

class PageSelectionListener extends ViewPager.SimpleOnPageChangeListener {
	
	final MusicLibraryActivity activity;
	
	PageSelectionListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onPageSelected(int position) {
        // Every branch stores position unchanged, so any page, including one above 4, ends with
        // savedTabIndex equal to position.
        switch (position) {
            case 0:
                activity.savedTabIndex = 0;
                break;
            case 1:
                activity.savedTabIndex = 1;
                break;
            case 2:
                activity.savedTabIndex = 2;
                break;
            case 3:
                activity.savedTabIndex = 3;
                break;
            case 4:
                activity.savedTabIndex = 4;
                break;
            default:
                activity.savedTabIndex = position;
                break;
        }
        // The same index goes to both setSeekPosition and setEffectLevel.
        activity.app.setSeekPosition(activity.savedTabIndex);
        activity.app.setEffectLevel(activity.savedTabIndex);
    }
	
}
