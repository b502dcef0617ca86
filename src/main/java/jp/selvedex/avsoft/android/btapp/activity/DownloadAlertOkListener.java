/*
 * OK button listener for the download error alert: it keeps the callback that showed it, and its
 * click method is empty, so the press only closes the dialog.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * ダウンロードエラーダイアログのOKボタンクリックリスナー
 * 
 */
class DownloadAlertOkListener implements android.content.DialogInterface.OnClickListener {   
    /** 呼び出し元 */
    final ColorVariationDownloadCallback callback;

    DownloadAlertOkListener(ColorVariationDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
