/*
 * Handler that maps msg.what codes to calls on its MusicLibraryActivity: 0 refreshes views, 1 and
 * 2 start the library load, 3 reloads playlists, and any other code is ignored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class MusicLibraryHandler extends Handler {

    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            case 0:
                // Sets up the view pager only when logCounter is exactly 5; the playlist adapter
                // may not exist yet, hence the null check.
                if(activity.logCounter == 5){
                    activity.setupViewPager();
                }
                if(activity.playlistAdapter != null){
                    activity.playlistAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                this.activity.waitDialog.dismiss();

            // Case 1 has no break, so after dismissing the wait dialog it runs this code too;
            // isLoading lets initializeLibrary start only while the flag is false.
            case 2:
                if(this.activity.isLoading == false){
                    this.activity.isLoading = true;
                    AppLog.debug("MusicLibraryActivity", "mHandler ------ initializeMusicLibrary");
                    this.activity.initializeLibrary();
                }
                break;
            case 3:
                this.activity.loadPlaylists();
                break;
            default:
                break;
        }
    }

    MusicLibraryHandler(MusicLibraryActivity musicLibraryActivity) {
        super();
        this.activity = musicLibraryActivity;
    }

    /** --- Property Declarations --- */

    /**
     * @field
     * @final
     * @type {MusicLibraryActivity}
     */
    final MusicLibraryActivity activity;
}
