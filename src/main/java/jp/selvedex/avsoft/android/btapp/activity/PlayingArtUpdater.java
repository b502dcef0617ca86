/*
 * Runs on the adapter's handler thread. It stores the loader's bitmap in the controller's artwork
 * cache under the track id, then notifies the adapter so rows rebind and find the cached image.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class PlayingArtUpdater implements Runnable
{
    final PlayingArtLoader loader;
    private final String trackId;
    
    PlayingArtUpdater(final PlayingArtLoader playingArtLoader, final String trackId)
    {
        this.loader = playingArtLoader;
        this.trackId = trackId;
    }
    
    @Override
    public void run() {
        BaseActivity.getController().putCachedArtwork(trackId, loader.bitmap);
        loader.adapter.notifyDataSetChanged();
    }
}
