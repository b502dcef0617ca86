/*
 * Background art loading for genre rows. run decodes the art, or copies the adapter's default,
 * then posts an AlbumArtUpdater that carries this loader and the row key, so the result is applied
 * on the handler's thread. The constructor only stores its three inputs, and nothing happens until
 * run is executed.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Background task. It produces a bitmap bounded to 60x60, or a copy of the default art when the
 * path is null, and then posts it to the adapter's handler.
 */
class GenreArtLoader implements Runnable {

    @Override
    public void run(){
        if(this.path == null){
            // The default art must be a BitmapDrawable or the cast throws ClassCastException. The
            // copy is immutable.
            this.bitmap = ((BitmapDrawable)adapter.defaultArt).getBitmap().copy(((BitmapDrawable)adapter.defaultArt).getBitmap().getConfig(), false);
        }else{
            // The scaled result is copied in its own config with mutable set to false.
            this.bitmap = adapter.loadScaledBitmap(this.path, 60, 60).copy(adapter.loadScaledBitmap(this.path, 60, 60).getConfig(), false);
        }
        // The cache write and the adapter refresh happen in AlbumArtUpdater on the handler's
        // thread, not on this thread.
        adapter.handler.post(new AlbumArtUpdater(this, this.key));
    }

    GenreArtLoader(GenreAdapter _a, String _path, String _key){
        this.adapter = _a;
        this.path = _path;
        this.key = _key;
    }

    /** --- Property Declarations --- */

    /**
     * @field
     * @type {Bitmap}
     */
    Bitmap bitmap;

    /**
     * @field
     * @final
     * @type {GenreAdapter}
     */
    final GenreAdapter adapter;

    /**
     * @field
     * @final
     * @private
     * @type {String}
     */
    private final String path;


    /**
     * @field
     * @final
     * @private
     * @type {String}
     */
    private final String key;
}
