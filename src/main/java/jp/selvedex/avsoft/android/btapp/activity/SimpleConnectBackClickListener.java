/*
 * Finishes the simple-connect activity when the BACK view is clicked, which returns to the screen
 * below it in the task.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * BACKボタン押下リスナ。<br>
 *
 */
class SimpleConnectBackClickListener implements View.OnClickListener {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectBackClickListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
