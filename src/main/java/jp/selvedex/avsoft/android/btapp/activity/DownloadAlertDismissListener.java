/*
 * Dismiss listener for the download error alert: it keeps the callback that showed it, and its
 * dismiss method is empty, so dismissal runs no code here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * ダウンロードエラーダイアログの消滅時リスナー
 * 
 */
class DownloadAlertDismissListener implements android.content.DialogInterface.OnDismissListener {
    /** 呼び出し元 */
    final ColorVariationDownloadCallback callback;

    DownloadAlertDismissListener(ColorVariationDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
