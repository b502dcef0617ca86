/*
 * Background art loading for album list rows: run produces a bitmap and hands it, with the row
 * key, to the adapter's handler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Decodes art off the UI thread at 70x70, then posts RefreshDataRunnable through the adapter's
 * handler so the result is applied on the handler's thread.
 */
class AlbumListArtLoader implements Runnable {
	/**
	 * Set by run before the post. RefreshDataRunnable is built with this loader, so it can read
	 * the result.
	 */
	Bitmap bitmap;
	private final String path;
	/**
	 * Identifies the row to refresh and is passed unchanged to RefreshDataRunnable.
	 */
	private final String key;
	final AlbumListAdapter adapter;

	AlbumListArtLoader(AlbumListAdapter adapter, String path, String key) {
		this.adapter = adapter;
		this.path = path;
		this.key = key;
	}

	@Override
	public void run() {
		// A null path uses an immutable copy of the default art.
		if (path == null) {
			bitmap = ((BitmapDrawable) adapter.defaultArt).getBitmap().copy(((BitmapDrawable) adapter.defaultArt).getBitmap().getConfig(), false);
		} else {
			// The decoded bitmap is copied in its own config with mutable set to false.
			bitmap = adapter.decodeSampled(path, 70, 70).copy(adapter.decodeSampled(path, 70, 70).getConfig(),
					false);
		}

		adapter.handler.post(new RefreshDataRunnable(this, key));
	}

}
