/*
 * Runs on the adapter's handler after a cover load. It stores the loaded bitmap under the album
 * id, then tells the adapter to redraw its rows.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class AlbumCoverCacheUpdater implements Runnable{
	final AlbumCoverLoader loader;
	private final String cacheKey;
	
	AlbumCoverCacheUpdater(AlbumCoverLoader loader,final String cacheKey){
		this.loader = loader;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public void run() {

		BaseActivity.getController().putCoverArt(cacheKey,
				loader.coverBitmap);
		
		// The redraw makes getView find the new cache entry and show the cover.
		loader.adapter.notifyDataSetChanged();
	}
}
