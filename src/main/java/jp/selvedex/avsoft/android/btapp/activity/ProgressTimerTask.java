/*
 * Timer callback that sends empty message 9 to the activity's uiHandler on each run, so the UI
 * work happens on the handler's thread rather than the timer thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
    final TempoPlayerActivity activity;
    
    ProgressTimerTask(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.uiHandler.sendEmptyMessage(9);
    }
}
