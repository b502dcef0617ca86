/*
 * Background worker for one list row's artwork. It decodes a 60x60 bitmap from the art path, or
 * copies the adapter's default artwork when the path is null, then posts a PlayingArtUpdater to
 * the adapter's handler to cache the image and redraw the list.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class PlayingArtLoader implements Runnable
{
    final PlayingListAdapter adapter;
    private final String artPath;
    /**
     * Written by run on the worker thread and read by PlayingArtUpdater after it has been posted.
     */
    Bitmap bitmap;
    private final String trackId;
    
    PlayingArtLoader(final PlayingListAdapter playingListAdapter, final String artPath, final String trackId)
    {
        this.adapter = playingListAdapter;
        this.artPath = artPath;
        this.trackId = trackId;
    }
    
    @Override
    public void run() {
        if (artPath == null) {
            bitmap = ((BitmapDrawable)adapter.defaultArtwork).getBitmap().copy(((BitmapDrawable)adapter.defaultArtwork).getBitmap().getConfig(), false);
        }
        else {
            // decodeArtwork is called twice here: once for the bitmap that is copied and once only
            // to read its config.
            bitmap = adapter.decodeArtwork(artPath, 60, 60).copy(adapter.decodeArtwork(artPath, 60, 60).getConfig(), false);
        }
        adapter.handler.post(new PlayingArtUpdater(this, trackId));
    }
}
