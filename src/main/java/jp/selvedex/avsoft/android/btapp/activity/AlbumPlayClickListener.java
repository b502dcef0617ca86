/*
 * Opens a player screen from the album view: player mode 0 starts PlayerActivity, and any other
 * mode starts TempoPlayerActivity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class AlbumPlayClickListener implements View.OnClickListener {
    final AlbumInArtistActivity activity;

    AlbumPlayClickListener(AlbumInArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i;
        if (this.activity.app.getPlayerMode() == 0) {
            i = new Intent(this.activity, PlayerActivity.class);
        } else {
            i = new Intent(this.activity, TempoPlayerActivity.class);
        }
        // Both targets get setMusicSelectFlag set to false, so the choice of screen never changes
        // the extra that is sent.
        i.putExtra("setMusicSelectFlag", false);
        this.activity.startActivity(i);
    }
}
