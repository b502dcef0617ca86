/*
 * Listener for the end of the mask hide animation. INVISIBLE keeps the layout space of the mask
 * and ripple views. The title bar is made VISIBLE just before titleBarDownAnimation starts, so it
 * appears through that animation. The start and repeat callbacks are ignored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.animation.Animation;

/*
 * Hides the mask and ripple views, then starts the title bar animation.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final PlayerActivity activity;
    HideAnimationListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onAnimationEnd(final Animation animation) {
        	activity.albumArtMaskSpread.setVisibility(View.INVISIBLE);
        	activity.rippleView.setVisibility(View.INVISIBLE);
        	activity.titleBackLayout.setVisibility(View.VISIBLE);
        	activity.titleBackLayout.startAnimation(activity.titleBarDownAnimation);
        }
        public void onAnimationRepeat(final Animation animation) {
        }
        public void onAnimationStart(final Animation animation) {
        }
}
