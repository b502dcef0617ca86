/*
 * Handles taps on a track row of the album screen. It loads the album's paths and track list into
 * the shared app state, sets the index and shuffle state, and starts a player screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumTrackClickListener implements AdapterView.OnItemClickListener
{
    final TrackInAlbumActivity activity;
    
    AlbumTrackClickListener(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Hands the tapped position and the album's lists to the app, then opens the player
     * that matches the current player mode.
     */
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Intent intent = null;
        // Set before any list is handed over. The branch below may overwrite it with 0.
        activity.app.setCurrentIndex(position);
        // A null list leaves the app's earlier list in place.
        if (activity.selectedPaths != null) {
            // The same selectedPaths list is used for both the track names and the track URIs.
            activity.app.setTrackNames(activity.selectedPaths);
            activity.app.setTrackUris(activity.selectedPaths);
        }
        if (activity.tracks != null) {
            activity.app.setTrackList(activity.tracks);
        }
        // When getDuration() returns 1, shuffle is set from the tapped position and the index is
        // reset to 0.
        if (activity.app.getDuration() == 1) {
            activity.app.setShuffleMode(true, position);
            activity.app.setCurrentIndex(0);
        }
        // Enabled on every tap, whichever branch above ran.
        activity.app.setShuffleEnabled(true);
        // Player mode 0 opens PlayerActivity, and any other value opens TempoPlayerActivity.
        if (activity.app.getPlayerMode() == 0) {
            intent = new Intent(activity, PlayerActivity.class);
        }
        else {
            intent = new Intent(activity, TempoPlayerActivity.class);
        }
        activity.startActivity(intent);
    }
}
