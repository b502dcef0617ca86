/*
 * Toolbar close button handler that also just calls finish() on the AlbumInGenreActivity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class ToolbarCloseListener implements View.OnClickListener {
	final AlbumInGenreActivity activity;
	ToolbarCloseListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

    // Close clicked
	@Override
	public void onClick(View v) {
		activity.finish();
    }
}
