/*
 * A timer task that, on each run, sends empty message 0 to the activity's handler. The redraw then
 * happens on the handler's thread, not on the timer thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import java.util.TimerTask;

/**
 * リフレッシュ用タスク
 *
 */
class SimpleConnectRefreshTask extends TimerTask {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectRefreshTask(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
    }

}
