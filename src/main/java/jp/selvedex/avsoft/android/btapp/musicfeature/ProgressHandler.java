/*
 * Relays progress codes from Analyzer and AnalyzerEventHandler to the client handler, keeping each
 * code as the client message's what. Codes 2 and 5 forward arg1, and codes 3 and 6 forward both
 * arguments. Codes 1 and 4 attach manager.currentTrack's data path, so currentTrack must be set
 * before those arrive. Unknown codes are ignored.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    final MusicFeatureManager manager;

    public ProgressHandler(MusicFeatureManager obj, Looper looper) {
        super(looper);
        manager = obj;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // デコード開始通知
                // A null currentTrack throws here, on the manager's handler thread.
                manager.sendClientMessage(1, 0, 0,
                        manager.currentTrack.getData());
                break;
            case 2: // デコード終了通知
                manager.sendClientMessage(2, msg.arg1, 0, null);
                break;
            case 3:
                manager.sendClientMessage(3, msg.arg1, msg.arg2, null);
                break;
            case 4:
                manager.sendClientMessage(4, 0, 0,
                        manager.currentTrack.getData());
                break;
            case 5: // 解析終了通知
                manager.sendClientMessage(5, msg.arg1, 0, null);
                break;
            case 6: // 解析状況通知
                manager.sendClientMessage(6, msg.arg1, msg.arg2, null);
                break;
            default:
                break;
        }
    }
}
