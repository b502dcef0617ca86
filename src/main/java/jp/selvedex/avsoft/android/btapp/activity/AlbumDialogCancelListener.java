/*
 * Click listener for the cancel choice of the save dialog on the album-in-artist screen; it takes
 * no action of its own.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 保存用ダイアログでのキャンセルの場合のリスナー
 */
class AlbumDialogCancelListener implements DialogInterface.OnClickListener {
	final AlbumInArtistActivity activity;

	AlbumDialogCancelListener(AlbumInArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
