/*
 * Stores the owner's bitmap in the controller's album art cache under key, then tells the owner's
 * adapter to redraw. The cache is filled first so redrawn rows can find the art.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class RefreshDataRunnable implements Runnable {
	
	final AlbumListArtLoader owner;
	
	private final String key;
	
	RefreshDataRunnable(AlbumListArtLoader owner, String key) {
        this.owner = owner;
        this.key = key;
    }
	
	@Override
	public void run() {
		BaseActivity.getController().putAlbumArt(key, owner.bitmap);
		owner.adapter.notifyDataSetChanged();
	}

}
