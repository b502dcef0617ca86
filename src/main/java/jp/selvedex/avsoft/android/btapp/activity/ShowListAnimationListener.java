/*
 * Sets playingListView to VISIBLE in onAnimationEnd only, so the change waits until the attached
 * animation finishes; the start and repeat callbacks are empty.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.animation.Animation;

/*
 * Animation listener that shows the playing list when the animation ends.
 */
class ShowListAnimationListener implements Animation.AnimationListener {
    final PlayerActivity activity;
    ShowListAnimationListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onAnimationEnd(final Animation animation) {
        	activity.playingListView.setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(final Animation animation) {
        }

        public void onAnimationStart(final Animation animation) {
        }

}
