/*
 * Handles a pick in the playlist list dialog. The chosen index selects a name from playlistNames,
 * which becomes the activity's playlistName before writePlaylistFile is called.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;

import java.io.File;

class PlaylistChooserListener implements DialogInterface.OnClickListener
{
    final TrackInAlbumActivity activity;
    private final File[] playlistFiles;
    private final String[] playlistNames;
    
    PlaylistChooserListener(final TrackInAlbumActivity activity, final File[] playlistFiles, final String[] playlistNames)
    {
        this.activity = activity;
        this.playlistFiles = playlistFiles;
        this.playlistNames = playlistNames;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // The index is checked against playlistFiles and then used to index playlistNames, so both
        // arrays share the same indexes.
        if (which < playlistFiles.length) {
            activity.playlistName = playlistNames[which];
            activity.writePlaylistFile();
        }
    }
}
