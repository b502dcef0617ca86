/*
 * On confirm, reads the text typed into the dialog_edit field of the activity's dialogView, stores
 * it as the playlist name and adds the album's tracks to that playlist. dialogView must already
 * hold the inflated dialog layout when the button is pressed.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 保存用ダイアログのリスナー
 */
class AlbumRenameDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final AlbumInArtistActivity activity;

	AlbumRenameDialogListener(AlbumInArtistActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		EditText replacement = (EditText) activity.dialogView
				.findViewById(R.id.dialog_edit);
		String edit = replacement.getText().toString();
		// テキストの保存
		activity.playlistName = edit;
		// 名前指定して保存
		activity.addTracksToPlaylist();

	}
}
