/*
 * Finishes the playlist track activity on click, so leaving the screen is its only effect.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class PlayListCancelListener implements View.OnClickListener {
	final TrackInPlayListActivity activity;

	PlayListCancelListener(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
