/*
 * Closes the owning TrackInAlbumActivity by calling finish whenever the attached back view is
 * clicked.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class AlbumBackListener implements View.OnClickListener
{
    final TrackInAlbumActivity activity;
    
    AlbumBackListener(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        this.activity.finish();
    }
}
