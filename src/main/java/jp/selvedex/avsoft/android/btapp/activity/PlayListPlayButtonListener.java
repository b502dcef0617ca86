package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class PlayListPlayButtonListener implements View.OnClickListener {
	final TrackInPlayListActivity activity;

	PlayListPlayButtonListener(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Player mode 0 opens PlayerActivity and any other value opens TempoPlayerActivity. Both
		// pass setMusicSelectFlag as false, unlike a row tap, which sets the app flag to true.
		if (activity.app.getPlayerMode() == 0) {

			Intent intent = new Intent(activity, PlayerActivity.class);
			intent.putExtra("setMusicSelectFlag", false);
			activity.startActivity(intent);

		} else {

			Intent intent = new Intent(activity, TempoPlayerActivity.class);
			intent.putExtra("setMusicSelectFlag", false);
			activity.startActivity(intent);

		}

	}
}
