package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the player activity chosen by the app's player mode.
 */
class PlayerLaunchListener implements View.OnClickListener {
	final AlbumInGenreActivity	activity;

	PlayerLaunchListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	/*
	 * Call Player
	 */
	public void onClick(View v) {
		Intent intent = null;
		// 0 selects the normal player, anything else the tempo player
		if (activity.app.getPlayerMode() == 0) {
			intent = new Intent(activity, PlayerActivity.class);
		} else {
			intent = new Intent(activity, TempoPlayerActivity.class);
		}
		// Both player activities receive this extra set to false.
		intent.putExtra("setMusicSelectFlag", false);

		activity.startActivity(intent);
	}
}
