/*
 * Handles the confirm button of the new-playlist dialog. It reads the typed name into
 * selectedPlaylistName, appends the item from the list that opened the context menu, hides the
 * keyboard and asks the activity to refresh.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.selvedex.avsoft.android.btapp.R;

class ConfirmInputClickListener implements DialogInterface.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	private final InputMethodManager inputMethodManager;
	
	ConfirmInputClickListener(MusicLibraryActivity activity, InputMethodManager manager) {
		this.activity = activity;
        inputMethodManager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
    	// The name is read from the activity's dialogView, so that field must hold the dialog
    	// layout that is showing when this runs.
    	EditText editNewPlaylistName = ((EditText)activity.dialogView.findViewById(R.id.dialog_edit));
    	activity.selectedPlaylistName = editNewPlaylistName.getText().toString();
    	// If contextViewId matches none of the four list ids, nothing is appended, but the
    	// keyboard is still hidden and a refresh is still requested.
    	if (activity.contextViewId == activity.artistListId) {
    		activity.appendArtistToPlaylist();
    	} else if (activity.contextViewId == activity.albumListId) {
    		activity.appendAlbumToPlaylist();
    	} else if (activity.contextViewId == activity.trackListId) {
    		activity.appendTrackToPlaylist();
    	} else if (activity.contextViewId == activity.genreListId) {
    		activity.appendGenreToPlaylist();
    	}
        inputMethodManager.hideSoftInputFromWindow(editNewPlaylistName.getWindowToken(), 0);
        activity.requestRefresh();
    }
    
}
