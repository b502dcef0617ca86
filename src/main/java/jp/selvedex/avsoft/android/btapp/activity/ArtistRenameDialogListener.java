/*
 * On confirm, takes the typed name from dialog_edit in the activity's dialogView, stores it as
 * playlistName and appends the tracks to that playlist. It then hides the soft keyboard and
 * refreshes the app's music library.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 保存用ダイアログのリスナー
 */
class ArtistRenameDialogListener implements android.content.DialogInterface.OnClickListener {
    final TrackInArtistActivity activity;
    private final InputMethodManager inputMethodManager;

	ArtistRenameDialogListener(TrackInArtistActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText replacement = (EditText) activity.dialogView.findViewById(R.id.dialog_edit);
		// テキストの保存
		activity.playlistName = replacement.getText().toString();
		// 名前指定して保存
		activity.appendTrackToPlaylist();
		// キーボードを隠す
		inputMethodManager.hideSoftInputFromWindow(replacement.getWindowToken(), 0);
		
		// Runs last, after the playlist write and the keyboard hide.
		activity.app.refreshMusicLibrary();
	}
}
