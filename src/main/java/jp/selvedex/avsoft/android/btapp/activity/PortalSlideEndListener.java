/*
 * When the animation it is attached to ends, starts the album mask's forward animation and the
 * second ripple's animation together; the start and repeat callbacks do nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.animation.Animation;

class PortalSlideEndListener implements Animation.AnimationListener {
    final PortalActivity activity;
    PortalSlideEndListener(final PortalActivity mInstance) { activity = mInstance; }
        public void onAnimationEnd(final Animation animation) {
            activity.albumArtMask.startAnimation(activity.albumMaskForwardAnim);
            activity.ripple2Image.startAnimation(activity.ripple2Anim);
        }

        public void onAnimationRepeat(final Animation animation) {
        }

        public void onAnimationStart(final Animation animation) {
        }

    }
