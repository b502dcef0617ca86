/*
 * Decodes one artist's art on the worker thread that getView starts. It then hands the result to
 * AlbumArtCacheTask through the adapter's handler, which caches it and refreshes the list.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * AlbumArtLoader
 */
class AlbumArtLoader implements Runnable {
    private final String imagePath;
    private final String artistKey;
    /**
     * Written in run before the post and read afterwards by AlbumArtCacheTask.
     */
    Bitmap bitmap;

    final ArtistListAdapter adapter;

    /**
     * Constructor of AlbumArtLoader Class
     *
     * @param artistlistadapter Adapter
     * @param s                 bitmap Path
     * @param s1                Artist Id
     */
    AlbumArtLoader(ArtistListAdapter artistlistadapter, String s, String s1) {
        super();
        adapter = artistlistadapter;
        imagePath = s;
        artistKey = s1;
    }

    public void run() {
        // A null path gives the adapter's default art; otherwise loadBitmap decodes for a 60 by 60
        // target. Both are copied with copy(config, false), so the result is an immutable bitmap
        // separate from defaultArt's own, even when loadBitmap returns that bitmap.
        if (imagePath == null) {
            bitmap = ((BitmapDrawable) adapter.defaultArt).getBitmap().copy(((BitmapDrawable) adapter.defaultArt).getBitmap().getConfig(), false);
        } else {
            bitmap = adapter.loadBitmap(imagePath, 60, 60).copy(adapter.loadBitmap(imagePath, 60, 60).getConfig(), false);
        }

        // Posting moves the cache write and the list refresh onto the handler's thread.
        adapter.handler.post(new AlbumArtCacheTask(this, artistKey));
    }

}
