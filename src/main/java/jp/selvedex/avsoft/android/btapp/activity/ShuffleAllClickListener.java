/*
 * Click handler for the shuffle-all row of the music library. It passes the library's lists to the
 * app, turns shuffle on with no chosen start track, and opens the player screen for the current
 * mode.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * The "Shuffle all" row: shuffles the whole current list and starts playback from its first entry.
 */
class ShuffleAllClickListener implements View.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	ShuffleAllClickListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent playerIntent = null;
		
		// Each list is handed over only when non-null, so a null list leaves the app's previous
		// one in place.
		if (null != activity.trackItems) {
			activity.app.setTrackList(activity.trackItems);
		}
		if (null != activity.playlistTrackPaths) {
			activity.app.setTrackNames(activity.playlistTrackPaths);
		}
		// -1 passes no tapped position, unlike the album track handler, which passes the tapped
		// row.
		activity.app.setShuffleMode(true, -1);
		// The index is set after shuffle mode, in the same order as the album track handler's
		// shuffle branch.
		activity.app.setCurrentIndex(0);
		// Player mode 0 opens PlayerActivity, and every other mode opens TempoPlayerActivity.
		if (activity.app.getPlayerMode() == 0) {
			playerIntent = new Intent(activity, PlayerActivity.class);
		} else {
			playerIntent = new Intent(activity, TempoPlayerActivity.class);
		}
		activity.startActivity(playerIntent);
	}
	
}
