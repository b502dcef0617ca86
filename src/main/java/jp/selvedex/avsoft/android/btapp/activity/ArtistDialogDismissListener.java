/*
 * Click listener for the save dialog on the artist track screen that takes no action of its own,
 * whichever button it is attached to.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

/**
 * 保存用ダイアログでのキャンセルの場合のリスナー
 */
class ArtistDialogDismissListener implements DialogInterface.OnClickListener {
    final TrackInArtistActivity activity;

	ArtistDialogDismissListener(TrackInArtistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
