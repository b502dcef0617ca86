/*
 * Back-button click handler: clicking finishes the AlbumInArtistActivity passed to the
 * constructor, which returns the user to the previous screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * 戻るボタンのリスナー
 */
class AlbumInArtistBackListener implements View.OnClickListener {
	final AlbumInArtistActivity activity;

	/**
	 * Keeps the activity only so that it can be finished on click.
	 */
	AlbumInArtistBackListener(AlbumInArtistActivity albumInArtistActivity) {
		this.activity = albumInArtistActivity;
	}

	/**
	 * クリック時の処理
	 */
	@Override
	public void onClick(View v) {
		// アクティビティの終了（前の画面に遷移）
		activity.finish();
	}

}
