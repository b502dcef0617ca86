package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlayListTrackClickListener implements AdapterView.OnItemClickListener {
	final TrackInPlayListActivity activity;

	PlayListTrackClickListener(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The tapped position becomes the play index. The app also receives the current trackPaths
		// and tracks.
		activity.app.setCurrentIndex(position);
		// タッチされたアイテムの曲名のインデックス
		if (activity.trackPaths != null) {
			activity.app.setTrackNames(activity.trackPaths);
			activity.app.setTrackUris(activity.trackPaths);
		}

		if (activity.tracks != null)
			activity.app.setTrackList(activity.tracks);

		// Shuffle on (1) rearranges the order around the tapped track and resets the index to 0, so
		// playback starts at the head of the new order.
		if (activity.app.getDuration() == 1) {
			activity.app.setShuffleMode(true, position);
			activity.app.setCurrentIndex(0);
		}

		activity.app.setShuffleEnabled(true);
		Intent intent;
		// Player mode 0 opens PlayerActivity and any other value opens TempoPlayerActivity.
		if (activity.app.getPlayerMode() == 0) {
			intent = new Intent(activity, PlayerActivity.class);

		} else {
			intent = new Intent(activity, TempoPlayerActivity.class);
		}

		activity.startActivity(intent); // 画面を遷移
	}
}
