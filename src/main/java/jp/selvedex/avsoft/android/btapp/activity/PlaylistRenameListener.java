/*
 * Rename button listener: it takes the typed name from the activity's dialog view, renames the
 * matching .m3u file in the playlist folder, hides the keyboard and asks for a refresh.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

class PlaylistRenameListener implements DialogInterface.OnClickListener {

    PlaylistRenameListener(MusicLibraryActivity _a, InputMethodManager _i){
        this.activity = _a;
        this.inputMethodManager = _i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText input = (EditText) activity.dialogView.findViewById(R.id.dialog_edit);
        // The suffix is added here, so the user types only the base name; for example, Road gives
        // Road.m3u.
        String inputText = input.getText().toString() + ".m3u";
        // Rename playlist
        String sortKey = activity.playlistItems.get(activity.contextPosition+1).getSortKey() + ".m3u";
        // The old name is the sort key of the playlist item at contextPosition + 1, plus .m3u.
        new File(MusicLibraryActivity.PLAYLIST_DIR, sortKey).renameTo(new File(MusicLibraryActivity.PLAYLIST_DIR, inputText));
        // Hide soft keyboard
        this.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        // Refresh screen
        activity.requestRefresh();
    }

    /** --- Property Declarations --- */

    final MusicLibraryActivity activity;

    /**
     * @field
     * @private
     * @type {InputMethodManager}
     */
    private final InputMethodManager inputMethodManager;
}
