/*
 * Turns music-feature extraction messages into player events on the manager's service. Start
 * carries msg.obj, progress carries arg1 and arg2, and finish carries arg1. Unknown codes are
 * ignored.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Message;

class MusicFeatureHandler extends Handler {

    final PlayerStatusManager manager;

    MusicFeatureHandler(PlayerStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 3 and 6 are treated alike: both are reported as progress.
            case 3:
            case 6:
                //音楽認識処理中
                manager.service.notifyListeners(PlayerEvent.MUSIC_FEATURE_EXTRACTION_PROGRESS_CHANGED, msg.arg1, msg.arg2, null);
                break;
            case 5:
                //音楽認識完了
                manager.service.notifyListeners(PlayerEvent.MUSIC_FEATURE_EXTRACTION_FINISHED, msg.arg1, 0, null);
                break;
            case 4:
                //音楽認識開始
                manager.service.notifyListeners(PlayerEvent.MUSIC_FEATURE_EXTRACTION_STARTED, 0, 0, msg.obj);
                break;
        }
    }

}
