/*
 * Finishes the album-in-artist activity on click, which returns to the previous screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class AlbumCloseListener implements View.OnClickListener {
	final AlbumInArtistActivity activity;

	AlbumCloseListener(AlbumInArtistActivity albumInArtistActivity) {
		this.activity = albumInArtistActivity;
	}

	@Override
	public void onClick(View v) {
		// アクティビティの終了（前の画面に遷移）
		activity.finish();
	}
}
