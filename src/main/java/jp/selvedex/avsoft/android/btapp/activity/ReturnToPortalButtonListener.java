/*
 * Sets the app's seek position to 100, starts PortalActivity and finishes this activity so it
 * leaves the back stack.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class ReturnToPortalButtonListener implements View.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	ReturnToPortalButtonListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.app.setSeekPosition(100);
		Intent startPortalIntent = new Intent(activity, PortalActivity.class);
        activity.startActivity(startPortalIntent);
        activity.finish();
	}
	
}
