/*
 * Dialog button listener that ignores the click, so pressing its button runs no activity code; the
 * stored activity is not read here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(MusicLibraryActivity _a){
        this.activity = _a;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        return;
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;
}
