/*
 * On any message, whatever its content, redraws the playlist's track list and updates the track
 * count. It then rebuilds trackPaths from tracks so that path i belongs to row i.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;

class PlayListHandler extends Handler {
	final TrackInPlayListActivity activity;

	PlayListHandler(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message o) {

		// アダプタに反映
		activity.trackAdapter.notifyDataSetChanged();
		activity.updateTrackCount();
		activity.trackPaths = new String[activity.tracks.size()];
		for (int i = 0; i < activity.tracks.size(); i++) {
			String path = ((TrackInfo) activity.tracks.get(i)).getFolderName();
			activity.trackPaths[i] = path;
		}
	}
}
