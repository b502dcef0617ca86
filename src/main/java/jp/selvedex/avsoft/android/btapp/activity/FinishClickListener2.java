package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * Closes the activity; the clicked view is ignored.
 */
class FinishClickListener2 implements View.OnClickListener {
	final AlbumInGenreActivity	activity;

	FinishClickListener2(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	/*
	 * Finish Activity
	 */
	public void onClick(View v) {
		activity.finish();
	}
}
