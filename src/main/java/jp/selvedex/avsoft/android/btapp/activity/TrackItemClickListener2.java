package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TrackItemClickListener2 implements AdapterView.OnItemClickListener
{
    final TrackInAlbumActivity activity;
    
    TrackItemClickListener2(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Hands the tapped position and the album's lists to the controller, then opens the player
     * that matches the current play mode.
     */
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Intent intent = null;
        activity.controller.setCurrentIndex(position);
        if (activity.trackNames != null) {
            activity.controller.setTrackNames(activity.trackNames);
        }
        if (activity.trackList != null) {
            activity.controller.setTrackList(activity.trackList);
        }
        // When getDuration() returns 1, shuffle is set from the tapped position and the index is
        // reset to 0.
        if (activity.controller.getDuration() == 1) {
            activity.controller.setShuffleMode(true, position);
            activity.controller.setCurrentIndex(0);
        }
        // Enabled on every tap, whichever branch above ran.
        activity.controller.setShuffleEnabled(true);
        if (activity.controller.getPlayMode() == 0) {
            intent = new Intent(activity, PlayerActivity.class);
        }
        else {
            intent = new Intent(activity, TempoPlayerActivity.class);
        }
        activity.startActivity(intent);
    }
}
