/*
 * Finishes the simple-connect activity when the Done button is clicked; no state is saved or
 * changed before it closes.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * 「Done」ボタン押下リスナ。<br>
 *
 */
class SimpleConnectDoneClickListener implements View.OnClickListener {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectDoneClickListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
