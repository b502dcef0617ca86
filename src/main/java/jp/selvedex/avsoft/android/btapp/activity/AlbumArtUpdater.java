/*
 * Runnable that caches a GenreArtLoader's bitmap in the controller under a row key, then tells
 * that loader's adapter to redraw.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class AlbumArtUpdater implements Runnable {

    @Override
    public void run(){
        BaseActivity.getController().putPreviewArt(this.key, loader.bitmap);
        // Runs after the put, so the redraw finds the cached preview.
        loader.adapter.notifyDataSetChanged();
    }

    AlbumArtUpdater(GenreArtLoader _l, String _key){
        this.key = _key;
        this.loader = _l;
    }

    /** --- Property Declarations --- */

    /**
     * @field
     * @final
     * @type {GenreArtLoader}
     */
    final GenreArtLoader loader;

    /**
     * @field
     * @final
     * @private
     * @type {String}
     */
    private final String key;
}
