/*
 * Finishes the simple-connect activity when CLOSE is clicked, taking the same path as BACK and
 * DONE on that screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * CLOSEボタン押下リスナ。<br>
 *
 */
class SimpleConnectCloseClickListener implements View.OnClickListener {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SimpleConnectActivity
     */
    SimpleConnectCloseClickListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
