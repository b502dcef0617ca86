/*
 * Click handler for a back control: finishing the AlbumInGenreActivity it holds returns the user
 * to the previous screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * Closes the activity; the clicked view is ignored.
 */
class AlbumInGenreBackListener implements View.OnClickListener {
	final AlbumInGenreActivity	activity;

	AlbumInGenreBackListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	/*
	 * Finish Activity
	 */
	public void onClick(View v) {
		activity.finish();
	}
}
