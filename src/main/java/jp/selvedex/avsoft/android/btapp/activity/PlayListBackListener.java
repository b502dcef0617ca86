/*
 * Finishes the playlist track activity on click, which returns to the previous screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class PlayListBackListener implements View.OnClickListener {
	final TrackInPlayListActivity activity;

	PlayListBackListener(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
