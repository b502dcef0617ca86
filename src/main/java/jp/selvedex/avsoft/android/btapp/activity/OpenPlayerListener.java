/*
 * Opens the player screen: PlayerActivity when the app's player mode is 0 and TempoPlayerActivity
 * for any other value. It always passes "setMusicSelectFlag" as false.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class OpenPlayerListener implements View.OnClickListener {
	
	final MusicLibraryActivity activity;
	
	OpenPlayerListener(MusicLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v)
    {
		Intent playerIntent = null;
        if (activity.app.getPlayerMode() == 0) {
            playerIntent = new Intent(activity, PlayerActivity.class);
        } else {
            playerIntent = new Intent(activity, TempoPlayerActivity.class);
        }
        playerIntent.putExtra("setMusicSelectFlag", false);
        activity.startActivity(playerIntent);
    }
	
}
