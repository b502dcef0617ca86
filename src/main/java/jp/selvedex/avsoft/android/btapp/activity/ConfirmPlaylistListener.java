/*
 * Handles the confirm button of the playlist-name dialog. It reads the typed name from the
 * activity's dialogView, stores it as playlistName, has the activity write the playlist file,
 * hides the soft keyboard and refreshes the music library.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.selvedex.avsoft.android.btapp.R;

class ConfirmPlaylistListener implements DialogInterface.OnClickListener
{
    final TrackInAlbumActivity activity;
    private final InputMethodManager inputMethodManager;
    
    ConfirmPlaylistListener(final TrackInAlbumActivity activity, final InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final EditText editText = (EditText)activity.dialogView.findViewById(R.id.dialog_edit);
        // playlistName is assigned before writePlaylistFile is called, which is the same order
        // PlaylistChooserListener uses.
        activity.playlistName = editText.getText().toString();
        activity.writePlaylistFile();
        // The edit field's window token tells the input method which window's keyboard to hide.
        // Flag 0 requests no extra hide options.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        activity.app.refreshMusicLibrary();
    }
}
