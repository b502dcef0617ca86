package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class AddPlaylistListener implements View.OnClickListener
{
    final TrackInAlbumActivity activity;
    
    AddPlaylistListener(final TrackInAlbumActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // Player mode 0 opens PlayerActivity and any other value opens TempoPlayerActivity. Both
        // receive setMusicSelectFlag as false.
        final Intent intent = (activity.app.getPlayerMode() == 0) ? new Intent(activity, PlayerActivity.class) : new Intent(activity, TempoPlayerActivity.class);
        intent.putExtra("setMusicSelectFlag", false);
        activity.startActivity(intent);
    }
}
