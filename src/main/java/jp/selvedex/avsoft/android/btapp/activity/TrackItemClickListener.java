/*
 * On a track tap, hands the app a copy of trackItems and, when present, the playlist paths as both
 * names and URIs. It then sets the start index and opens the player screen that matches the player
 * mode.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.CopyOnWriteArrayList;

class TrackItemClickListener implements AdapterView.OnItemClickListener {
	
	final MusicLibraryActivity activity;
	
	TrackItemClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Offsets the tapped row by one, so row 1 maps to track index 0.
		activity.app.setCurrentIndex(position - 1);
		Intent playerIntent = null;
		if (activity.trackItems != null) {
			// A snapshot copy, so later changes to trackItems do not alter the list the app plays
			// from.
			CopyOnWriteArrayList<TrackInfo> temp = new CopyOnWriteArrayList<TrackInfo>(activity.trackItems);
			activity.app.setTrackList(temp);
		}
		if (activity.playlistTrackPaths != null) {
			activity.app.setTrackNames(activity.playlistTrackPaths);
			activity.app.setTrackUris(activity.playlistTrackPaths);
		}
		// With shuffle on (1) the order is rebuilt around the tapped track and playback starts at index
		// 0 of that order. Otherwise the index set above stands.
		if (activity.app.getDuration() == 1) {
			activity.app.setShuffleMode(true, position - 1);
			activity.app.setCurrentIndex(0);
		}
		if (activity.app.getPlayerMode() == 0) {
			playerIntent = new Intent(activity, PlayerActivity.class);
		} else {
			playerIntent = new Intent(activity, TempoPlayerActivity.class);
		}
		activity.startActivity(playerIntent);
	}
	
}
