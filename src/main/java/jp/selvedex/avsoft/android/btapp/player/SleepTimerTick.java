/*
 * Runs one second of the sleep countdown on the handler thread. It advances the count, reports
 * minutes left whenever they change, ends the sleep once the total is reached, and steps the
 * volume during the final 900 seconds.
 */
package jp.selvedex.avsoft.android.btapp.player;

class SleepTimerTick implements Runnable {
    final SleepTimerTask timerTask;

    SleepTimerTick(SleepTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public synchronized void run() {
        if (timerTask.sleepTimer.paused == 0) {
            timerTask.sleepTimer.elapsedSeconds++;
            int elapsedMinutes = timerTask.sleepTimer.elapsedSeconds / 60;
            // With 1800 total seconds, tick 1 gives 30 - 0 = 30 and tick 60 gives 29. The listener
            // therefore hears each value once, the first on the first tick, since lastMinutesLeft
            // starts at 0.
            int minutesLeft = (timerTask.sleepTimer.sleepTotalSeconds / 60) - elapsedMinutes;
            if (timerTask.sleepTimer.lastMinutesLeft != minutesLeft) {
                timerTask.sleepTimer.listener.notifyPlaybackEvent(minutesLeft, 0);
                timerTask.sleepTimer.lastMinutesLeft = minutesLeft;
            }
        }
        // This check runs even while paused. finishSleep cancels the Timer, but the fade block
        // below still runs on this same tick.
        if (timerTask.sleepTimer.elapsedSeconds >= timerTask.sleepTimer.sleepTotalSeconds) {
            timerTask.sleepTimer.finishSleep();
        }
        // Fade the volume out over the last 15 minutes, one step every 15 ticks
        if (timerTask.sleepTimer.paused == 0
                && timerTask.sleepTimer.elapsedSeconds >= timerTask.sleepTimer.sleepTotalSeconds - 900) {
            timerTask.sleepTimer.fadeCounter++;
            // Under 15 minutes the fade window opens on the first tick. With 10 minutes, 600 ticks
            // give 40 steps, ending at volumeCurve[20].
            if (timerTask.sleepTimer.fadeCounter >= 15) {
                timerTask.sleepTimer.volumeStep--;
                timerTask.sleepTimer.currentVolume = timerTask.sleepTimer.volumeCurve[timerTask.sleepTimer.volumeStep];
                if (timerTask.sleepTimer.fadeEnabled) {
                    timerTask.sleepTimer.playerNative.setVolume(timerTask.sleepTimer.currentVolume);
                }
                timerTask.sleepTimer.fadeCounter = 0;
            }
        }
    }
}
