/*
 * Opens TrackInPlayListActivity for the tapped playlist. It passes the file path, built as
 * PLAYLIST_DIR/<sortKey>.m3u, and the sort key as the title; a sort key "Drive" becomes
 * PLAYLIST_DIR + "/Drive.m3u".
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	
	final MusicLibraryActivity activity;
	
	PlaylistItemClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent tIntent = new Intent(activity, TrackInPlayListActivity.class);
		tIntent.putExtra("PlayListPath", MusicLibraryActivity.PLAYLIST_DIR + "/" + activity.playlistItems.get(position).getSortKey() + ".m3u");
		tIntent.putExtra("PlayListTitle", activity.playlistItems.get(position).getSortKey());
		activity.startActivity(tIntent);
	}
	
}
