/*
 * Click listener for the save dialog on the album-in-artist screen that takes no action of its
 * own, whichever button it is attached to.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 保存用ダイアログでのキャンセルの場合のリスナー
 */
class AlbumDialogDismissListener implements DialogInterface.OnClickListener {
	final AlbumInArtistActivity activity;

	AlbumDialogDismissListener(AlbumInArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
