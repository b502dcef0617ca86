/*
 * Receives codes from the database worker thread and rebroadcasts each one as a player event
 * through the manager's service. Codes other than 0, 1 and 2 are dropped.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Message;

class DatabaseHandler extends Handler {

    final PlayerStatusManager manager;

    DatabaseHandler(PlayerStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only this code carries a payload: msg.obj goes to listeners as is.
            case 1:
                //DB更新完了
                manager.service.notifyListeners(PlayerEvent.DATABASE_UPDATE_FINISHED, 0, 0, msg.obj);
                break;
            case 2:
                //DB同期開始
                manager.service.notifyListeners(PlayerEvent.DATABASE_SYNC_START, 0, 0, null);
                break;
            case 0:
                //DB同期完了
                manager.service.notifyListeners(PlayerEvent.DATABASE_SYNC_FINISHED, 0, 0, null);
                break;
        }
    }

}
