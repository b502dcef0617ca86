/*
 * Click listener for the cancel choice of the save dialog on the artist track screen; it takes no
 * action of its own.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 保存用ダイアログでのキャンセルの場合のリスナー
 */
class ArtistDialogCancelListener implements DialogInterface.OnClickListener {
    final TrackInArtistActivity activity;

	ArtistDialogCancelListener(TrackInArtistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
