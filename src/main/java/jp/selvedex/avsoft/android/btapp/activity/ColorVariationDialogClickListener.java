/*
 * Click listener for the color variation dialog: it keeps the item-click handler that created it,
 * and its click method has an empty body, so a click runs no code here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 色変更処理のダイアログのクリックリスナー<br>
 * 
 */
class ColorVariationDialogClickListener implements android.content.DialogInterface.OnClickListener {
    /** 呼び出し元 */
    final ColorVariationItemClickListener handler;

    ColorVariationDialogClickListener(ColorVariationItemClickListener handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
