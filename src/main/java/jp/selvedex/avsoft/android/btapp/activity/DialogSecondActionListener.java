/*
 * Dialog button listener that, on any click, asks its MusicLibraryActivity to delete all
 * playlists, whatever button index the dialog passes.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class DialogSecondActionListener implements DialogInterface.OnClickListener {

    DialogSecondActionListener(MusicLibraryActivity _a){
        this.activity = _a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAllPlaylists();
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;
}
