/*
 * When run, posts the activity's loadRunnable to its handler, so that work executes on the
 * handler's thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class LoadTracksTask implements Runnable
{
    final AlbumInArtistActivity activity;
    
    LoadTracksTask(final AlbumInArtistActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.post(activity.loadRunnable);
    }
}
