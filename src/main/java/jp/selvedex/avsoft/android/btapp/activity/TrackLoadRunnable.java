/*
 * When run, posts the activity's refreshRunnable to its handler, so the refresh executes on that
 * handler's thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class TrackLoadRunnable implements Runnable
{
    final TrackInAlbumActivity activity;
    
    TrackLoadRunnable(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    public void run() {
        activity.handler.post(activity.refreshRunnable);
    }
}
