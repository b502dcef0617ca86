package jp.selvedex.avsoft.android.btapp.activity;

import java.util.TimerTask;

/**
 * Timer task class to start the marquee animation.
 */
class MarqueeTimerTask extends TimerTask {
    final PlayerActivity activity;
    MarqueeTimerTask(final PlayerActivity mInstance) {activity = mInstance;}

        @Override
        public void run() {
            // This runs on the Timer thread, so the view changes are posted to the handler as code
            // 9.
            activity.playerHandler.sendEmptyMessage(9);
        }
    }
