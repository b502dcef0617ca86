/*
 * Dialog button listener that, on any click, asks its MusicLibraryActivity to delete the selected
 * playlist; the button index is not checked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class DialogFirstActionListener implements DialogInterface.OnClickListener {

    DialogFirstActionListener(MusicLibraryActivity _a){
        this.activity = _a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelectedPlaylist();
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;
}
