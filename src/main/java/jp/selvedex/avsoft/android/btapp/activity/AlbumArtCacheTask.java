/*
 * Runs on the adapter's handler thread after AlbumArtLoader finishes: stores the loader's bitmap
 * in the controller's icon cache under the artist key, then refreshes the list so getView finds it
 * cached.
 */
package jp.selvedex.avsoft.android.btapp.activity;

/**
 * AlbumArtCacheTask
 */
class AlbumArtCacheTask implements Runnable {
    final AlbumArtLoader loader;
    private final String artistKey;

    /**
     * Constructor of AlbumArtCacheTask Class
     *
     * @param albumartloader Loader
     * @param s              ArtistId
     */
    AlbumArtCacheTask(AlbumArtLoader albumartloader, String s) {
        super();
        loader = albumartloader;
        artistKey = s;
    }

    public void run() {
        BaseActivity.getController().putIconCache(artistKey, loader.bitmap);
        loader.adapter.notifyDataSetChanged();
    }
}
