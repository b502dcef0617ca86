/*
 * Saves the artist's tracks to the playlist picked in the save dialog. The index selects a name,
 * which is stored on the activity before appendTrackToPlaylist reads it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * 保存用ダイアログで選択したプレイリストへの保存
 */
class ArtistFileSelectListener implements DialogInterface.OnClickListener {
    final TrackInArtistActivity activity;
    private final File[] files;
    private final String[] names;

	ArtistFileSelectListener(TrackInArtistActivity activity, File[] files, String[] names) {
        this.activity = activity;
        this.files = files;
        this.names = names;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes at or past files.length are ignored, and names must be at least as long as
		// files.
		if (which < files.length) {

			activity.playlistName = names[which];
			activity.appendTrackToPlaylist();
		}
	}
}
