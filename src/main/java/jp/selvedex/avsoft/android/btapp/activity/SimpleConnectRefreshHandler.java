/*
 * Redraws the simple-connect root view on any message. The no-argument Handler constructor binds
 * it to the looper of the thread that creates it, so posts from a timer thread run the invalidate
 * on that thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * リフレッシュ用ハンドラ
 *
 */
class SimpleConnectRefreshHandler extends Handler {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectRefreshHandler(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.rootView.invalidate();
    }

}
