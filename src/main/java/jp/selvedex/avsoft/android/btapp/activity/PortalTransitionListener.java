/*
 * Each time its animation ends, starts albumMaskIntervalAnim on the mask plus one ripple, using
 * the activity's shared pendingState to pick which ripple.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.animation.Animation;

/*
 *  Restarts the mask animation and alternates between the ripple animations.
 */
class PortalTransitionListener implements Animation.AnimationListener {
    final PortalActivity activity;
    PortalTransitionListener(final PortalActivity mInstance) { activity = mInstance; }

        public void onAnimationEnd(final Animation animation) {
            activity.albumArtMask.startAnimation(activity.albumMaskIntervalAnim);

            // pendingState 0 runs ripple 1 and sets 1, and 1 runs ripple 3 and sets 0; any other
            // value starts no ripple and stays as it is.
            if (activity.pendingState == 0) {
                activity.ripple1Image.startAnimation(activity.ripple1Anim);
                activity.pendingState = 1;
            } else if (activity.pendingState == 1) {
                activity.albumArtRippleView3.startAnimation(activity.ripple3Anim);
                activity.pendingState = 0;
            }

        }

        public void onAnimationRepeat(final Animation animation) {
        }

        public void onAnimationStart(final Animation animation) {
        }

    }
