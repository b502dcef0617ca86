/*
 * When the splash dialog is dismissed by any means, the splash activity continues by loading the
 * version file or the assets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnDismissListener {

    /** アクティビティ */
    final SplashActivity activity;

    /**
     * コンストラクタ。
     * @param activity スプラッシュアクティビティ
     */
    SplashDismissListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.loadVersionFileOrAssets();
    }

}
