/*
 * Dialog button listener for the simple-connect screen. It keeps the activity reference, but its
 * click handler has an empty body.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class SimpleConnectDialogListener implements DialogInterface.OnClickListener {

    /** アクティビティ */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。
     * @param activity SimpleConnectActivity
     */
    SimpleConnectDialogListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button press does nothing here; an AlertDialog closes itself after a button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
