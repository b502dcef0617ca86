/*
 * Item click listener for a two-entry dialog: index 0 opens the playlist select dialog, index 1
 * the create-playlist dialog, and any other index does nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class MusicLibraryDialogListener implements DialogInterface.OnClickListener {

    MusicLibraryDialogListener(MusicLibraryActivity _a){
        this.activity = _a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which){
            case 0:
                activity.showPlaylistSelectDialog();
                break;
            case 1:
                activity.showCreatePlaylistDialog();
                break;
            default:
                break;
        }
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;
}
