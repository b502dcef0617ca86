/*
 * Finishes the simple-connect activity whenever the dialog it is attached to is dismissed, whether
 * by a button, by cancelling or by code.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class SimpleConnectDismissListener implements DialogInterface.OnDismissListener {

    /** アクティビティ */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。
     * @param activity SimpleConnectActivity
     */
    SimpleConnectDismissListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();

    }

}
