/*
 * Handles a tap in the list of existing playlists by storing the chosen name as
 * activity.playlistName and then calling addTracksToPlaylist.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

import java.io.File;

class PlaylistSelectListener implements DialogInterface.OnClickListener {
	final AlbumInGenreActivity activity;
	private final File files[];
	private final String existingPlaylistNames[];

    PlaylistSelectListener(AlbumInGenreActivity activity, File files[], String existingPlaylistNames[]) {
    	this.activity = activity;
		this.files = files;
		this.existingPlaylistNames = existingPlaylistNames;
    }
    @Override
    public void onClick(DialogInterface dlg, int which) {
		// Indexes at or beyond files.length do nothing; below that, which selects the matching
		// entry of existingPlaylistNames.
		if( which >= files.length ) {
		} else {
			activity.playlistName = existingPlaylistNames[which];
			// 選択されたトラックのパスをプレイリストファイルに追加する
			activity.addTracksToPlaylist();
		}
        return;
    }
}
