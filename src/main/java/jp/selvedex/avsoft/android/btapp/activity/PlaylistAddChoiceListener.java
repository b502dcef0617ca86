/*
 * Routes a choice dialog. Item 0 opens the chooser for an existing playlist, item 1 opens the
 * create-playlist dialog, and any other index does nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

class PlaylistAddChoiceListener implements DialogInterface.OnClickListener
{
    final TrackInAlbumActivity activity;
    
    PlaylistAddChoiceListener(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // which is the tapped item index. DialogInterface button codes are negative and therefore
        // fall to default.
        switch (which) {
            case 0: {
                activity.showPlaylistChooser();
                break;
            }
            case 1: {
                activity.showCreatePlaylistDialog();
                break;
            }
            default: {
                break;
            }
        }
    }
}
