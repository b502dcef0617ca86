/*
 * Routes the album menu dialog choice. Item 0 opens the chooser for existing playlists, item 1
 * opens the new-playlist dialog, and any other index does nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class AlbumMenuListener implements DialogInterface.OnClickListener {
	final AlbumInArtistActivity activity;

	AlbumMenuListener(AlbumInArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // プレイリストに追加
			activity.showPlaylistChooser();
			break;
		case 1: // 新しいプレイリスト
			activity.showNewPlaylistDialog();
			break;
		}
	}
}
