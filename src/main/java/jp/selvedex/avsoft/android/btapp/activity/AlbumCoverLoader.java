/*
 * Loads one album cover off the UI thread. A null path yields a copy of the adapter's default
 * cover, and any other path yields a copy of a decode scaled for 70 by 70. The result is handed to
 * an AlbumCoverCacheUpdater posted on the adapter's handler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * アルバムカバーを別スレッドで読み込む
 */
class AlbumCoverLoader implements Runnable{
	final AlbumAdapter adapter;
	/**
	 * Written on the loader thread and read by AlbumCoverCacheUpdater once the post runs.
	 */
	Bitmap coverBitmap;
	private final String imagePath;
	private final String cacheKey;
	
	AlbumCoverLoader(AlbumAdapter adapter, final String imagePath,final String cacheKey){
		this.adapter = adapter;
		this.imagePath = imagePath;
		this.cacheKey = cacheKey;
	}
	

    public void run() {
    	
    	if (imagePath == null) {

			coverBitmap = ((BitmapDrawable) (adapter.defaultCover)).getBitmap().copy(
					((BitmapDrawable) (adapter.defaultCover)).getBitmap()
							.getConfig(), false);

		} else {

			coverBitmap = adapter.decodeScaledBitmap(imagePath, 70, 70).copy(
					adapter.decodeScaledBitmap(imagePath, 70, 70).getConfig(),
					false);
		}
		
		// Posting moves the cache write and the adapter refresh onto the handler's thread, where
		// views may be touched.
		adapter.handler.post(new AlbumCoverCacheUpdater(this,cacheKey));
    	
    }
}
