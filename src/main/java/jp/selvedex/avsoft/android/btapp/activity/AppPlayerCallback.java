/*
 * Relays player service events to the screens the application currently holds, mostly by posting
 * Messages to their handlers. Every screen field is null-checked, so a screen whose field is null
 * misses the event. Play-state codes are mapped to UI what codes. The library list screens get
 * status calls: 1 with the track string when analysis starts, and 0 with null when work ends. They
 * also get each progress value. The application's transitioning flag holds back the finish notices
 * from database updates and sync completion until analysis progress reaches 100, which clears the
 * flag and sends the status-0 calls.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.player.PlayerServiceCallbackStub;

// Event handler for the player service callback interface
class AppPlayerCallback extends PlayerServiceCallbackStub {
    /**
     * Application whose activity fields, handlers, flags and player service these callbacks read
     * and update; nothing else is kept here.
     */
    final BTAppApplication app;

    /**
     * @param btappapplication BTAppApplication Class
     */
    AppPlayerCallback(BTAppApplication btappapplication) {
        super();
        app = btappapplication;
    }

    @Override
    public void onServiceReady() {
    }

    /**
     * 楽曲再生状態変化
     *
     * @param i 再生状態
     */
    // 楽曲再生状態変化
    @Override
    public void onPlayStateChanged(int i)
            throws RemoteException {
        // Used for playerActivity only. tempoPlayerActivity gets a fresh Message below, because an
        // Android Message can sit in only one handler queue at a time.
        android.os.Message message = new android.os.Message();

        // State 3 first resets the service's level and track offset to 0. State 4 also sends an
        // empty what 2 to app.handler.
        if (i == 3) {
            app.playerService.setLevel(0);
            app.playerService.setTrackOffset(0);
        } else if (i == 4) {
            app.handler.sendEmptyMessage(2);
        }
        if (app.playerActivity != null) {
            // Maps the state to what 4 with arg1: states 0 and 4 give 2, state 1 gives 1, and
            // state 2 gives 0. State 3 goes out as an empty what 3, and other states send nothing.
            // For example, state 1 arrives as what 4 with arg1 1.
            switch (i) {
                case 0:
                case 4:
                    message.arg1 = 2;
                    message.what = 4;
                    app.playerActivity.playerHandler.sendMessage(message);
                    break;
                case 1:
                    message.arg1 = 1;
                    message.what = 4;
                    app.playerActivity.playerHandler.sendMessage(message);
                    break;
                case 2:
                    message.arg1 = 0;
                    message.what = 4;
                    app.playerActivity.playerHandler.sendMessage(message);
                    break;
                case 3:
                    app.playerActivity.playerHandler.sendEmptyMessage(3);
                    break;
                default:
                    break;
            }
        }
        if (app.tempoPlayerActivity != null) {
            message = new android.os.Message();
            // Same mapping as for playerActivity, sent to uiHandler.
            switch (i) {
                case 0:
                case 4:
                    message.arg1 = 2;
                    message.what = 4;
                    app.tempoPlayerActivity.uiHandler.sendMessage(message);
                    break;
                case 1:
                    message.arg1 = 1;
                    message.what = 4;
                    app.tempoPlayerActivity.uiHandler.sendMessage(message);
                    break;
                case 2:
                    message.arg1 = 0;
                    message.what = 4;
                    app.tempoPlayerActivity.uiHandler.sendMessage(message);
                    break;
                case 3:
                    app.tempoPlayerActivity.uiHandler.sendEmptyMessage(3);
                    break;
                default:
                    break;
            }
        }
        return;
    }

    @Override
    public void onPlayerInfoChanged(int i, int j) {
        if (app.playerActivity != null) {
            app.playerActivity.playerHandler.sendEmptyMessage(2);
        }
        if (app.tempoPlayerActivity != null) {
            app.tempoPlayerActivity.uiHandler.sendEmptyMessage(2);
        }
        return;
    }

    /**
     * STEEZ DB 更新完了
     *
     * @param s 更新情報
     */
    // STEEZ DB 更新完了
    @Override
    public void onDatabaseUpdated(String s) {
        Log.d("TestApplication", (new StringBuilder()).append("STEEZ DB \u306e\u66f4\u65b0\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f").append(" : ").append(s).toString());
        // While transitioning, these finish notices are held back; onAnalysisProgress sends the
        // same calls once progress reaches 100.
        if (!app.transitioning) {
            if (app.musicLibraryActivity != null) {
                // Status 0 with null is the same done signal onAnalysisFinished sends. The music
                // library also leaves its updating state here.
                app.musicLibraryActivity.onTaskFinished(0, null);
                app.musicLibraryActivity.setUpdating(false);
            }
            if (app.trackInAlbumActivity != null) {
                app.trackInAlbumActivity.onTaskStatus(0, null);
            }
            if (app.trackInArtistActivity != null) {
                app.trackInArtistActivity.onLoadFinished(0, null);
            }
            if (app.albumInArtistActivity != null) {
                app.albumInArtistActivity.onProgressDone(0, null);
            }
            if (app.albumInGenreActivity != null) {
                app.albumInGenreActivity.onProgressDone(0, null);
            }
        }
        return;
    }

    @Override
    public void onReachedEndPoint() {
        AppLog.debug("TestApplication", (new StringBuilder()).append("Reached End Point event handled.").toString());
        switch (app.playerMode) {
        }
        return;
    }

    @Override
    public void onTrackChanged(int i) {
        // The index is updated before any screen is notified, so work triggered by the messages
        // below runs after the change.
        app.setCurrentIndex(i);
        if (app.playerActivity != null) {
            // Seeking is cleared on each player screen before its what 0 message is queued.
            app.playerActivity.setSeeking(false);
            app.playerActivity.playerHandler.sendEmptyMessage(0);
        }
        if (app.tempoPlayerActivity != null) {
            app.tempoPlayerActivity.setSeeking(false);
            app.tempoPlayerActivity.uiHandler.sendEmptyMessage(0);
        }
        if (app.portalActivity != null) {
            app.portalActivity.startLoadingThread();
        }
        return;
    }

    @Override
    public void onPositionChanged(int i, int j) {
        // Position i goes out as what 1 with arg1 i; j is unused.
        android.os.Message message = new android.os.Message();
        message.arg1 = i;
        message.what = 1;
        if (app.playerActivity != null) {
            app.playerActivity.playerHandler.sendMessage(message);
        }
        if (app.tempoPlayerActivity != null) {
            // app.handler and uiHandler each get their own Message, since the one above may
            // already be queued on playerHandler. The app.handler copy is sent only while
            // tempoPlayerActivity is set.
            android.os.Message message1 = new android.os.Message();
            message1.arg1 = i;
            message1.what = 1;
            app.handler.sendMessage(message1);
            app.tempoPlayerActivity.uiHandler.sendMessage(app.tempoPlayerActivity.uiHandler.obtainMessage(1, i, 0));
        }
        return;
    }

    /**
     * 楽曲特徴量抽出処理開始
     *
     * @param s 楽曲情報
     */
    // 楽曲特徴量抽出処理開始
    @Override
    public void onAnalysisStarted(String s) {
        Log.d("TestApplication", (new StringBuilder()).append("楽曲 ").append(s).append(" の特徴量抽出処理を開始しました").toString());
        // Status 1 carries the track string s to each list screen whether or not transitioning is
        // set.
        if (app.musicLibraryActivity != null) {
            app.musicLibraryActivity.onTaskFinished(1, s);
        }
        if (app.trackInAlbumActivity != null) {
            app.trackInAlbumActivity.onTaskStatus(1, s);
        }
        if (app.trackInArtistActivity != null) {
            app.trackInArtistActivity.onLoadFinished(1, s);
        }
        if (app.albumInArtistActivity != null) {
            app.albumInArtistActivity.onProgressDone(1, s);
        }
        if (app.albumInGenreActivity != null) {
            app.albumInGenreActivity.onProgressDone(1, s);
        }
        return;
    }

    // MediaStore の管理情報との同期完了
    @Override
    public void onSyncCompleted() {
        AppLog.debug("TestApplication", (new StringBuilder()).append("MediaStore \u7ba1\u7406\u60c5\u5831\u3068\u306e\u540c\u671f\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f").toString());
        // The connected flag is cleared on every completed sync, while onSyncStarted sets it only
        // on the first one.
        BaseActivity.getController().setConnected(false);
        // Only the music library is told, as what 1 on its callback handler, and only when not
        // transitioning.
        if (!app.transitioning && app.musicLibraryActivity != null) {
            app.musicLibraryActivity.callback.sendEmptyMessage(1);
        }
        return;
    }

    @Override
    public void onPlayerStatus(int i) {
    }

    @Override
    public void onPlayerNotification(int i, int j) {
        // Carries i in arg1 and j in arg2 as what 6, and is sent only to playerActivity.
        android.os.Message message = new android.os.Message();
        message.arg1 = i;
        message.arg2 = j;
        message.what = 6;
        // When j is 1, app.handler also gets an empty what 0, even if no screen is open.
        if (j == 1) {
            app.handler.sendEmptyMessage(0);
        }
        if (app.playerActivity != null) {
            app.playerActivity.playerHandler.sendMessage(message);
        }
        return;
    }

    /**
     * MediaStore の管理情報との同期開始
     */
    // MediaStore の管理情報との同期開始
    @Override
    public void onSyncStarted() {
        AppLog.debug("TestApplication", (new StringBuilder()).append("MediaStore \u7ba1\u7406\u60c5\u5831\u3068\u306e\u540c\u671f\u3092\u958b\u59cb\u3057\u307e\u3057\u305f").toString());
        // Only the first sync sets connected. Clearing the first-sync flag makes later syncs skip
        // this block.
        if (BaseActivity.getController().isFirstDataBaseSync()) {
            BaseActivity.getController().setConnected(true);
            BaseActivity.getController().setFirstDataBaseSync(false);
        }
        return;
    }

    /**
     * 楽曲特徴量抽出処理完了
     *
     * @param i 0:成功
     *          0以外:失敗
     */
    // 楽曲特徴量抽出処理完了
    @Override
    public void onAnalysisFinished(int i) {
        // The result code only picks the log line. Success and failure both send status 0 to every
        // list screen, and transitioning is not checked.
        if (i == 0) {
            Log.d("TestApplication", (new StringBuilder()).append("\u697d\u66f2\u7279\u5fb4\u91cf\u62bd\u51fa\u51e6\u7406\u304c\u6210\u529f\u3057\u307e\u3057\u305f").toString());
        } else {
            Log.d("TestApplication", (new StringBuilder()).append("\u697d\u66f2\u7279\u5fb4\u91cf\u62bd\u51fa\u51e6\u7406\u304c\u5931\u6557\u3057\u307e\u3057\u305f").toString());
        }
        if (app.musicLibraryActivity != null) {
            app.musicLibraryActivity.onTaskFinished(0, null);
        }
        if (app.trackInAlbumActivity != null) {
            app.trackInAlbumActivity.onTaskStatus(0, null);
        }
        if (app.trackInArtistActivity != null) {
            app.trackInArtistActivity.onLoadFinished(0, null);
        }
        if (app.albumInArtistActivity != null) {
            app.albumInArtistActivity.onProgressDone(0, null);
        }
        if (app.albumInGenreActivity != null) {
            app.albumInGenreActivity.onProgressDone(0, null);
        }
        return;
    }

    /**
     * 楽曲特徴量抽出処理進捗状況
     *
     * @param i 進捗率
     */
    // 楽曲特徴量抽出処理進捗状況
    @Override
    public void onAnalysisProgress(int i) {
        // Logs only at multiples of 5 (0, 5, and so on up to 100), but every value reaches the
        // screens.
        if (i % 5 == 0) {
            Log.d("TestApplication", (new StringBuilder()).append("\u697d\u66f2\u7279\u5fb4\u91cf\u62bd\u51fa\u51e6\u7406\u9032\u6357\u72b6\u6cc1").append(" ").append(i).append("%").toString());
        }
        if (app.musicLibraryActivity != null) {
            app.musicLibraryActivity.updateProgress(i);
        }
        if (app.trackInAlbumActivity != null) {
            app.trackInAlbumActivity.updateProgress(i);
        }
        if (app.trackInArtistActivity != null) {
            app.trackInArtistActivity.setProgressValue(i);
        }
        if (app.albumInArtistActivity != null) {
            app.albumInArtistActivity.updateProgress(i);
        }
        if (app.albumInGenreActivity != null) {
            app.albumInGenreActivity.updateProgress(i);
        }
        // Continues only for progress 100 while transitioning. For example, transitioning with i
        // 99 returns here, while i 100 clears the flag and sends the status-0 calls that
        // onDatabaseUpdated held back.
        if (!app.transitioning || i != 100) {
            return;
        }
        app.transitioning = false;
        if (app.musicLibraryActivity != null) {
            app.musicLibraryActivity.onTaskFinished(0, null);
        }
        if (app.trackInAlbumActivity != null) {
            app.trackInAlbumActivity.onTaskStatus(0, null);
        }
        if (app.trackInArtistActivity != null) {
            app.trackInArtistActivity.onLoadFinished(0, null);
        }
        if (app.albumInArtistActivity != null) {
            app.albumInArtistActivity.onProgressDone(0, null);
        }
        if (app.albumInGenreActivity != null) {
            app.albumInGenreActivity.onProgressDone(0, null);
        }
        return;
    }
}
