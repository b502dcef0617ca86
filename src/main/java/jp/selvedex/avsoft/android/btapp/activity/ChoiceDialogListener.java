/*
 * Handles a click in a choice dialog: item 0 opens the playlist chooser and item 1 opens the
 * new-playlist dialog.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final AlbumInGenreActivity	activity;

	ChoiceDialogListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	/*
	 * Process according to Item selected
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Any other item index does nothing.
		switch (which) {
			case 0: {
				activity.showPlaylistChooser();
			}
			break;
			case 1: {
				activity.showNewPlaylistDialog();
			}
			break;
		}
	}
}
