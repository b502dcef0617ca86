/*
 * Handles a pick in the existing-playlist list. The chosen name becomes selectedPlaylistName, and
 * the item from the list that opened the context menu is appended to that playlist.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

import java.io.File;

class SelectSortItemListener implements DialogInterface.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	private final File[] files;
	private final String[] names;
	
	SelectSortItemListener(MusicLibraryActivity activity, File[] files, String[] names) {
		this.activity = activity;
		this.files = files;
		this.names = names;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        // The bound is checked against files, but names is indexed with the same value, so the two
        // arrays are expected to be parallel; a larger which does nothing.
        if (which < files.length) {
        	activity.selectedPlaylistName = names[which];
        	if (activity.contextViewId == activity.artistListId) {
        		activity.appendArtistToPlaylist();
        	} else if (activity.contextViewId == activity.albumListId) {
        		activity.appendAlbumToPlaylist();
        	} else if (activity.contextViewId == activity.trackListId) {
        		activity.appendTrackToPlaylist();
        	} else if (activity.contextViewId == activity.genreListId) {
        		activity.appendGenreToPlaylist();
        	}
        }
    }

}
