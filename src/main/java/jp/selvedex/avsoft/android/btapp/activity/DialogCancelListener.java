/*
 * Dialog button listener whose click does nothing of its own; it keeps the MusicLibraryActivity it
 * was built with but never reads it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(MusicLibraryActivity _a){
        this.activity = _a;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        return;
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;
}
