/*
 * Counts down a sleep period in one-second ticks and, in its last 900 seconds, steps the native
 * player volume down along volumeCurve. startSleep holds a partial wake lock, resets the counters
 * and schedules a SleepTimerTask on a java.util.Timer. Each tick is posted to handler and run by
 * SleepTimerTick, which reads and writes the package-visible fields here. The countdown ends
 * through finishSleep, which notifies the listener with (0, 1) once elapsedSeconds reaches
 * sleepTotalSeconds, or through stopSleep, which also restores volume 100 when fade is on.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.util.Timer;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

public class SleepTimer {
    private static String TAG = "SleepTimer";
    private PlaybackController playbackEngine;
    private PlayerService service;
    private Timer timer = null; 
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so every
     * tick runs on that thread.
     */
    Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;
    private int minutes = 0;
    PlayerStatusManager listener;
    int sleepTotalSeconds;
    int elapsedSeconds;
    int fadeCounter;
    /**
     * paused holds 0 or 1. While it is 1, ticks neither advance elapsedSeconds nor fade.
     */
    int paused = 0;
    PlayerNativeInterface playerNative;

    /**
     * volumeStep is decremented before indexing, so starting at 60 makes the first faded volume
     * volumeCurve[59] (100). Sixty steps reach index 0 (57).
     */
    int volumeStep = 60;
    int currentVolume = 100;
    int lastMinutesLeft = 0;
    boolean fadeEnabled = false;
    int[] volumeCurve = {
            57, 64, 69, 74, 79, 81, 84, 86, 87, 88, 89, 90, 91, 92, 93, 94, 
            94, 95, 95, 95, 96, 96, 96, 96, 96, 96, 97, 97, 97, 97, 97, 97, 
            97, 98, 98, 98, 98, 98, 98, 98, 99, 99, 99, 99, 99, 99, 99, 99, 
            99, 99, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
    };

    public SleepTimer(PlaybackController eng, PlayerNativeInterface nativeIf, PlayerService svc, PlayerStatusManager listener)
    {
        this.playbackEngine = eng;
        this.playerNative = nativeIf;
        this.service = svc;
        this.listener = listener;
        PowerManager pwrmgr = (PowerManager) service.getSystemService(Context.POWER_SERVICE); 
        this.wakeLock = pwrmgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
    }

    final void finishSleep() {
        AppLog.debug(TAG, "Sleep End");
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        minutes = 0;
        lastMinutesLeft = 0;
        listener.notifyPlaybackEvent(0, 1);
    }

    public synchronized void startSleep(int min)
    {
        AppLog.debug(TAG, "Sleep Start");
        // Restarting goes through stopSleep first, which releases the wake lock and, with fade on,
        // sets volume back to 100 before the lock is taken again.
        if (timer != null) {
            stopSleep();
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        minutes = min;
        // For example, min 30 gives 1800 seconds, and fading begins once elapsedSeconds reaches
        // 900.
        sleepTotalSeconds = min * 60;
        elapsedSeconds = 0;
        fadeCounter = 0;
        volumeStep = 60;
        timer = new Timer();
        timer.schedule(new SleepTimerTask(this), 1000, 1000);
    }

    public void setFade(boolean enabled)
    {
        AppLog.debug(TAG, "Sleep SetFade : " + (enabled ? "true" : "false"));
        fadeEnabled = enabled;
    }
    public boolean isFade()
    {
        return fadeEnabled;
    }
    public int getMinutes()
    {
        return minutes;
    }
    public int getMinutesLeft()
    {
        return lastMinutesLeft;
    }
    public void togglePause()
    {
        // XOR with 1 flips the flag between 0 and 1.
        paused ^= 1;
        if (paused == 1) {
            AppLog.debug(TAG, "Sleep Pause ON");
        } else {
            AppLog.debug(TAG, "Sleep Pause OFF");
        }
    }

    public void stopSleep() {
        AppLog.debug(TAG, "Sleep Stop");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            wakeLock.release();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        minutes = 0;
        lastMinutesLeft = 0;
        if (fadeEnabled) {
            playerNative.setVolume(100);
        }
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
