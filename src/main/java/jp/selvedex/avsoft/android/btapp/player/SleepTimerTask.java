/*
 * Fires on the Timer's thread and posts a SleepTimerTick to the sleep timer's handler, so the tick
 * logic runs on that handler's thread.
 */
package jp.selvedex.avsoft.android.btapp.player;

import java.util.TimerTask;

class SleepTimerTask extends TimerTask {
    final SleepTimer sleepTimer;

    SleepTimerTask(SleepTimer sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    @Override
    public void run() {
        sleepTimer.handler.post(new SleepTimerTick(this));
    }
}
