/*
 * Splash-screen dialog button listener; its click handler has an empty body and does nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class SplashDialogListener implements DialogInterface.OnClickListener {

    /** アクティビティ */
    final SplashActivity activity;

    /**
     * コンストラクタ。
     * @param activity スプラッシュアクティビティ
     */
    SplashDialogListener(final SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button press does nothing here; the dialog closes on its own, and the dismiss listener
     * then continues.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
