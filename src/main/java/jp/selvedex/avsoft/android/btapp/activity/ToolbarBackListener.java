/*
 * Toolbar back button handler that closes the AlbumInGenreActivity by calling finish().
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
	final AlbumInGenreActivity activity;
	ToolbarBackListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

    // Back clicked
	@Override
	public void onClick(View v) {
		activity.finish();
    }
}
