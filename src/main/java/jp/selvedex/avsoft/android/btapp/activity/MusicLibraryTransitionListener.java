/*
 * When the portal's exit animation ends, switches to MusicLibraryActivity and finishes the portal.
 * A connection state of 1 or 2 first sets the controller's player-animation-pending flag.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.animation.Animation;

class MusicLibraryTransitionListener implements Animation.AnimationListener {
    final PortalActivity activity;
    MusicLibraryTransitionListener(final PortalActivity mInstance) { activity = mInstance; }

        public void onAnimationEnd(final Animation animation) {

            final int state = activity.app.getConnectionState();
            if (state == 1 || state == 2) {
                BaseActivity.getController().setPlayerAnimationPending(true);
            }
            activity.finishing = true;
            Intent i = new Intent(activity, MusicLibraryActivity.class);
            activity.startActivity(i);
            // overridePendingTransition(0, 0) comes right after startActivity, so the system's
            // default switch animation is skipped after the custom one.
            activity.overridePendingTransition(0, 0);
            activity.finish();

        }

        public void onAnimationRepeat(final Animation animation) {
        }

        public void onAnimationStart(final Animation animation) {
        }

}
