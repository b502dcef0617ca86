/*
 * Brings playback to a stop before other work: state 0 returns at once, states 1 and 2 call
 * stopPlayback, and any other value only logs.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/*
 * Stops playback and waits until the playback state is back to 0.
 */
class StatePollRunnable implements Runnable {
    final PlayerActivity activity;
StatePollRunnable(final PlayerActivity mInstance) { activity = mInstance; }
        public void run() {
                    switch (activity.app.getConnectionState()) {
                        case 0:
                            break;
                        case 1:
                        case 2:
                            activity.app.stopPlayback();
                            // The empty loop re-reads the state with no pause until it is 0 or
                            // lower, so the thread running this stays busy until then.
                            while (activity.app.getConnectionState() > 0) {
                            }
                            break;
                        default:
                            AppLog.error("PlayerActivity", "Invalid State!!");
                            break;
                    }

        }

}
