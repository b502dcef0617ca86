/*
 * Closes the owning TrackInAlbumActivity by calling finish on it whenever the attached view is
 * clicked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class AlbumAppIconListener implements View.OnClickListener
{
    final TrackInAlbumActivity activity;
    
    AlbumAppIconListener(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        this.activity.finish();
    }
}
