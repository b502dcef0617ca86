/*
 * Dismiss listener for the color variation dialog: it keeps the item-click handler that created
 * it, and its dismiss method has an empty body, so dismissal runs no code here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 色変更処理のダイアログの消滅時リスナー<br>
 * 
 */
class ColorVariationDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    /** 呼び出し元 */
    final ColorVariationItemClickListener handler;

    ColorVariationDialogDismissListener(ColorVariationItemClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
