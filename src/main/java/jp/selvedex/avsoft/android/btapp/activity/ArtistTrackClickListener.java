package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ArtistTrackClickListener implements AdapterView.OnItemClickListener {
	final TrackInArtistActivity activity;

	ArtistTrackClickListener(TrackInArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped position becomes the play index.
		activity.app.setCurrentIndex(position);

		// タッチされたアイテムの曲名のインデックス
		if (activity.trackPaths != null) {
			activity.app.setTrackNames(activity.trackPaths);
			activity.app.setTrackUris(activity.trackPaths);
		}

		if (activity.tracks != null)
			activity.app.setTrackList(activity.tracks);

		// With shuffle on (1) the order is rearranged around the tapped track and the index resets to
		// 0. Playback then starts from the first entry of the new order.
		if (activity.app.getDuration() == 1) {
			activity.app.setShuffleMode(true, position);
			activity.app.setCurrentIndex(0);
		}

		// Set before starting the player, marking that a track was chosen from this list.
		activity.app.setShuffleEnabled(true);

		Intent intent = new Intent(activity, PlayerActivity.class);
		activity.startActivity(intent); // 画面を遷移

	}
}
