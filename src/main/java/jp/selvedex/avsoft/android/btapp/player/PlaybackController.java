/*
 * Drives playlist playback on top of DecoderManager using two slots, 0 and 1, that alternate: each
 * new start flips currentSlot with XOR and starts the decode on the new slot. seekTo, next and
 * previous also stop the other slot, and every outcome is reported to PlayerStatusManager as
 * player and track status. currentIndex selects the playlist entry, and next, previous and
 * autoAdvance move it according to repeatMode: 3 wraps around, 1 and 2 hold the last track at the
 * end, and 2 starts each track at loopPosition. A seek made while paused, stopped or ended is only
 * stored and is applied by resume.
 */
package jp.selvedex.avsoft.android.btapp.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

public class PlaybackController {

    private final String TAG = "ControlManager";

    /** コーデック管理 */
    private DecoderManager decoder = null;

    /** 状態保持管理 */
    private PlayerStatusManager listener;

    /** 再生スロット(0 or 1) */
    private int currentSlot = 0;

    /** プレイリスト */
    private List playlist = new CopyOnWriteArrayList();

    /** 前回再生位置 */
    private int resumeIndex = 0;

    /** 現在再生位置 */
    private int currentIndex = 0;

    /** リピート再生モード */
    private int repeatMode = 0;

    /** シャッフルモード */
    private int shuffleMode = 0;

    /** ループ再生開始位置 */
    private int loopPosition = 0;

    /** 自動送り回数 */
    private int autoAdvanceCount = 0;

    /** pause中のseekの場合true */
    private boolean seekPending = false;

    /** pause model seek時のposition */
    private int seekPosition;

    /**
     * コンストラクタ
     * @param listener アプリケーションステータスを持つListenerクラスを指定
     * @param decodeApi コーデック管理クラスを指定
     */
    public PlaybackController(PlayerStatusManager listener, DecoderManager decodeApi) {
        this.listener = listener;
        this.decoder = decodeApi;

    }

    /**
     * 現在の再生スロット取得
     * @return 再生スロット
     */
    public int getCurrentSlot() {
        return currentSlot;
    }

    /**
     * スロット再生
     * @param slotNo 使用したスロットNo
     * @param Path 再生トラックのパス
     * @return 0:再生成功 -1:未対応
     */
    public synchronized int playFile(int slotNo, String Path) {

        // Plays from position 0 on the slot given, without touching currentSlot or currentIndex; a
        // failed start reports STOPPED for that slot and returns -1.
        int result = 0;

        // 再生開始
        if (decoder.startDecode(DecodeTarget.Player, slotNo, Path, 0) == -1) {
            AppLog.error(TAG, "非対応コーデックフォーマット");
            listener.setPlayerStatus(PlaybackStatus.STOPPED);
            listener.setTrackStatus(slotNo, PlayerState.STOPPED);
            result = -1;
        } else {
            // 再生を開始
            decoder.controlPlayback(slotNo, 1);
            listener.setPlayerStatus(PlaybackStatus.PLAYING);
            listener.setTrackStatus(slotNo, PlayerState.PLAYING);
        }

        return result;
    }

    /**
     * プレイリスト内のトラック取得(インデックス指定)
     */
    public String getTrack(int trackIndex) {
        // Indices past the end are clamped to the last track; with an empty playlist the index
        // becomes -1 and the list throws.
        int safeIndex = trackIndex >= playlist.size() ? playlist.size() - 1 : trackIndex;
        return (String) playlist.get(safeIndex);
    }


    /**
     * プレイリストを指定する
     * @param list プレイリスト
     */
    public synchronized void setPlaylist(String[] list) {
        // The array is copied into a new list; currentIndex is left as it was.
        playlist = new  CopyOnWriteArrayList(list);
    }


    /**
     * 指定位置から１曲 単体再生
     * @param playIndex 再生開始位置(インデックス)
     * @return 0:成功 -1:失敗
     */
    public synchronized int playIndex(int playIndex) {

        // Starts one track on the other slot without stopping the previous slot here; indices past
        // the end clamp to the last track. Repeat mode 2 starts at loopPosition, while any other
        // mode starts at 0 and resets the loop position and advance count. Returns 0 on success,
        // and -1 when the list is empty or the decode fails.
        int result;

        // プレイリストにトラック存在確認
        int playlistSize = playlist.size();
        if (playlistSize == 0) {
            result =  -1;
        } else {

            int selSec = 0;

            // 次レベルループ再生モードでループ位置取得
            if (repeatMode == 2) {
                selSec = loopPosition;
            } else {
                autoAdvanceCount = 0;
                loopPosition = 0;
            }

            int selectedIndex = playIndex >= playlist.size() ?
                    playlist.size() - 1 : playIndex;
            // The new track always goes to the other slot: 0 becomes 1 and 1 becomes 0.
            currentSlot ^= 1;
            currentIndex = selectedIndex;
            String filePath = (String)playlist.get(currentIndex);

            // 再生開始
            if ((decoder.startDecode(DecodeTarget.Player, currentSlot, filePath, selSec)) == -1) {
                AppLog.error(TAG, "非対応コーデックフォーマット");
                listener.setPlayerStatus(PlaybackStatus.STOPPED);
                listener.setTrackStatus(currentSlot, PlayerState.STOPPED);
                result =  -1;
            } else {

                decoder.controlPlayback(currentSlot, 1);
                listener.setPlayerStatus(PlaybackStatus.PLAYING);
                listener.setTrackStatus(currentSlot, PlayerState.PLAYING);

                result =  0;
            }
        }

        return result;
    }

    /**
     * プレイリストを取得
     * @return プレイリスト
     */
    public List getPlaylist() {
        return playlist;
    }

    /**
     * 現在再生位置(安定版)取得
     */
    public int getSafeIndex() {
        // Clamps currentIndex to the last entry, so 5 with a 5-entry list gives 4; an empty list
        // gives -1.
        return playlist == null ?
                0 : (
                currentIndex >= playlist.size() ?
                        playlist.size() - 1 : currentIndex);
    }

    /**
     * 一時停止(再生中の場合一時停止、一時停止の場合再生)
     * @param dest デコードNo 0 or 1
     * @return 一時停止情報 true:一時停止解除 false:一時停止
     */
    public boolean togglePause(int dest) {

        // controlPlayback state 2 returns true only when a paused slot resumes, so a stopped slot
        // is reported as PAUSED.
        boolean pauseStatus = false;

        //音楽再生処理
        pauseStatus =  decoder.controlPlayback(dest, 2);
        if (pauseStatus) {
            listener.setPlayerStatus(PlaybackStatus.PLAYING);
            listener.setTrackStatus(dest, PlayerState.PLAYING);
        } else {
            listener.setPlayerStatus(PlaybackStatus.PAUSED);
            listener.setTrackStatus(dest, PlayerState.PAUSED);
        }

        return pauseStatus;
    }

    /**
     * 再停止
     * @param slotNo 停止を行うスロット(0 or 1)
     */
    public synchronized void stopSlot(int slotNo) {

        // Always drops a pending seek, but only issues the stop and status updates when the
        // listener does not already show the slot as STOPPED, so a second call does nothing more.
        seekPending = false;

        // 再生中の場合のみ
        if (listener.getTrackStatus(slotNo) != PlayerState.STOPPED) {
            //音楽停止処理
            decoder.controlPlayback(slotNo, 0);
            listener.setPlayerStatus(PlaybackStatus.STOPPED);
            listener.setTrackStatus(slotNo, PlayerState.STOPPED);

        }
    }

    /**
     * プレイリストが空か確認
     * @return true:空 false:データあり
     */
    public boolean isPlaylistEmpty() {
        return playlist.isEmpty();
    }

    /**
     * シーク
     * @param position シーク位置(msec)
     * @return 0:成功 -1:失敗 -2:プレイリストなし
     */
    public synchronized int seekTo(int position) {
        // シーク処理
        AppLog.debug(TAG, "Seek to ..." + position + "msec");
        // Returns -2 for an empty playlist. When paused, stopped or ended, the position is only
        // stored for resume and 0 is returned. Otherwise the old slot is stopped and playback
        // restarts on the other slot from the position; a failed restart returns -1 without
        // updating the status.
        int result;

        // プレイリストにトラック存在確認
        int playlistCnt = playlist.size();
        if (playlistCnt == 0) {
            result =  -2;
        } else {

            // 次が無い状態
            if (playlist.size() == currentIndex) {
                // After next ran off the end, currentIndex equals the size and is moved back onto
                // the last track.
                --currentIndex;
            }

            String filePath = (String)playlist.get(currentIndex);

            // 一時停止・停止・終了状態の場合は再開時にシークする
            if (listener.getPlayerStatus() == PlaybackStatus.PAUSED
                    || listener.getPlayerStatus() == PlaybackStatus.STOPPED
                    || listener.getPlayerStatus() == PlaybackStatus.END) {
                seekPending = true;
                seekPosition = position;
                result = 0;
            } else {
                // Flip first, then stop the slot that was playing, which is now currentSlot ^ 1.
                currentSlot ^= 1;

                stopSlot(currentSlot ^ 1);


                // シーク位置から再生開始
                if ((decoder.startDecode(DecodeTarget.Player, currentSlot, filePath,
                        position)) == -1) {
                    result =  -1;
                } else {

                    decoder.controlPlayback(currentSlot, 1);
                    listener.setPlayerStatus(PlaybackStatus.PLAYING);
                    listener.setTrackStatus(currentSlot, PlayerState.PLAYING);
                    result = 0;
                }


            }
        }

        return result;
    }

    /**
     * 再開
     * @return true:再生中 false:一時停止
     */
    public boolean resume() {

        // Applies a pending seek by stopping the current slot and starting the same track on the
        // other slot at seekPosition, clearing the pending seek whether or not the start worked.
        // Without a pending seek it toggles pause on the current slot. Returns true when playback
        // is running afterwards.
        boolean isSeek = true;

        // シークpendingの場合
        if (seekPending) {

            int currentSlotValue = currentSlot;

            // スロットの動作を停止
            stopSlot(currentSlotValue);

            // シーク位置のトラック指定
            String filePath = (String)playlist.get(currentIndex);
            currentSlot = currentSlotValue ^ 1;

            // 再生開始
            boolean decoded = decoder.startDecode(DecodeTarget.Player, currentSlot, filePath,
                    seekPosition) != -1;
            if (decoded) {
                decoder.controlPlayback(currentSlot, 1);
                listener.setPlayerStatus(PlaybackStatus.PLAYING);
                listener.setTrackStatus(currentSlot, PlayerState.PLAYING);
            } else {
                AppLog.error(TAG, "非対応コーデックフォーマット");
                listener.setPlayerStatus(PlaybackStatus.STOPPED);
                listener.setTrackStatus(currentSlot, PlayerState.STOPPED);
            }

            seekPending = false;
            seekPosition = 0;

            isSeek = decoded;
        } else {

            // 再生・一時停止の切り替え
            isSeek =  decoder.controlPlayback(currentSlot, 2);
            if (isSeek) {
                listener.setPlayerStatus(PlaybackStatus.PLAYING);
                listener.setTrackStatus(currentSlot, PlayerState.PLAYING);
            } else {
                listener.setPlayerStatus(PlaybackStatus.PAUSED);
                listener.setTrackStatus(currentSlot, PlayerState.PAUSED);
            }

        }

        return isSeek;
    }

    /**
     * 停止
     */
    public synchronized void stop() {

        // Same as stopSlot, applied to currentSlot.
        seekPending = false;

        // 再生中の場合のみ
        if (listener.getTrackStatus(currentSlot) != PlayerState.STOPPED) {
            //音楽停止処理
            decoder.controlPlayback(currentSlot, 0);
            listener.setPlayerStatus(PlaybackStatus.STOPPED);
            listener.setTrackStatus(currentSlot, PlayerState.STOPPED);

        }

    }

    /**
     * Set current index
     * @param index current index
     */
    public void setCurrentIndex(int index) {
        // Not range-checked here.
        currentIndex = index;
    }

    /**
     * 次へ
     */
    public synchronized int next() {
        // Returns -2 for an empty list, 0 on success or at the end of the list, and -1 when the
        // decode fails. The old slot's status is read before the flip, so the new track starts
        // paused if the old one was paused or stopped, and playing otherwise.
        int result;
        if (playlist == null) {
            result = 0;
        } else {
            int playlistCount = playlist.size();

            if (playlistCount == 0) {
                result =  -2;
            } else {

                seekPending = false;
                seekPosition = 0;

                PlayerState currentStatus = listener.getTrackStatus(currentSlot);

                currentSlot ^= 1;

                // インデックス加算
                currentIndex++;

                // 最後のトラックの場合
                if (currentIndex == playlistCount) {

                    // RepeatMode ALL
                    if (repeatMode == 3) {
                        // Past the last track, mode 3 wraps to 0 and modes 1 and 2 step back onto
                        // the last track. Any other mode stops the old slot, reports END and
                        // returns 0 with currentIndex left equal to the size.
                        currentIndex = 0;
                        // RepeatMode OneTrack もしくは次レベルRepeat
                    } else if((repeatMode == 1)
                                    || (repeatMode == 2)) {
                        // 1つ戻す
                        currentIndex--;
                    } else {  //その他
                        //音楽停止処理
                        stopSlot(currentSlot ^ 1);
                        listener.setPlayerStatus(PlaybackStatus.END);
                        return 0;
                    }
                }

                String filePath = (String)playlist.get(currentIndex);
                int selSec = 0;

                // 次レベルループ再生モード時
                if (repeatMode == 2) {
                    selSec = loopPosition;
                }

                // 前のスロットを停止
                decoder.controlPlayback(currentSlot ^ 1, 0);

                // 次の曲の再生開始
                if ((decoder.startDecode(DecodeTarget.Player, currentSlot, filePath, selSec))
                            == -1) {
                                // On failure the new slot is stopped and the listener asked to
                                // refresh its index; the previous slot was stopped through the
                                // decoder directly, so its listener status was left as it was.
                                stopSlot(currentSlot);
                                listener.updateCurrentIndex();
                                result =  -1;
                            } else {

                                // 一時停止の場合
                                if ((currentStatus == PlayerState.PAUSED)
                                        || (currentStatus == PlayerState.STOPPED)) {
                                    // State 3 starts the slot paused.
                                    decoder.controlPlayback(currentSlot, 3);
                                    listener.setPlayerStatus(PlaybackStatus.PAUSED);
                                    listener.setTrackStatus(currentSlot, PlayerState.PAUSED);
                                } else {  //再生中の場合
                                    decoder.controlPlayback(currentSlot, 1);
                                    listener.setPlayerStatus(PlaybackStatus.PLAYING);
                                    listener.setTrackStatus(currentSlot, PlayerState.PLAYING);
                                    listener.updateCurrentIndex();
                                }

                                result = 0;
                            }
            }
        }

        return result;
    }

    /**
     * リピート設定
     * @param mode リピートモード
     */
    public synchronized void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    /**
     * 前へ
     */
    public synchronized int previous() {
        // Returns -2 for an empty list, 0 on success and -1 when the decode fails; as in next, the
        // new track takes paused or playing from the old slot.
        int result;
        if (playlist == null) {
            result = 0;
        } else {
            int playlistCount = playlist.size();

            // プレイリストにトラック存在確認
            if (playlistCount == 0) {
                result =  -2;
            } else {

                seekPending = false;
                seekPosition = 0;

                PlayerState currentStatus = listener.getTrackStatus(currentSlot);

                currentSlot ^= 1;

                // 最後のトラックの場合 1つ戻す
                if (currentIndex == playlistCount) {
                    // An index equal to the size, left by next at the end, is first moved onto the
                    // last track so the decrement lands before it: with 5 tracks, 5 becomes 4 and
                    // then 3.
                    --currentIndex;
                }

                //一つ戻す
                --currentIndex;

                // 一曲目以前の場合
                if (currentIndex < 0) {

                    // リピートモードALL
                    if (repeatMode == 3) {
                        // Before the first track, mode 3 wraps to the last, so index 0 in a
                        // 5-track list goes to 4; other modes put it back to 0 and replay the
                        // first track.
                        currentIndex = playlistCount - 1;
                    } else {    //上記以外
                        ++currentIndex;
                    }
                }

                String filePath = (String)playlist.get(currentIndex);

                int selSec = 0;

                // 次レベルループ再生モード時
                if (repeatMode == 2) {
                    selSec = loopPosition;
                }

                // Stops the slot that was playing before the new decode starts.
                stopSlot(currentSlot ^ 1);


                // 前の曲の再生開始
                if ((decoder.startDecode(DecodeTarget.Player, currentSlot, filePath, selSec))
                                == -1) {
                                    stopSlot(currentSlot);
                                    listener.updateCurrentIndex();
                                    result =  -1;
                                } else {

                                    // Second stop of the old slot; stopSlot does nothing once the
                                    // listener shows it STOPPED.
                                    stopSlot(currentSlot ^ 1);

                                    // 一時停止の場合
                                    if ((currentStatus == PlayerState.PAUSED)
                                            || (currentStatus == PlayerState.STOPPED)) {
                                        decoder.controlPlayback(currentSlot, 3);
                                        listener.setPlayerStatus(PlaybackStatus.PAUSED);
                                        listener.setTrackStatus(currentSlot, PlayerState.PAUSED);
                                    } else {  //再生中の場合
                                        decoder.controlPlayback(currentSlot, 1);
                                        listener.setPlayerStatus(PlaybackStatus.PLAYING);
                                        listener.setTrackStatus(currentSlot, PlayerState.PLAYING);
                                    }

                                    result = 0;
                                }
            }
        }

        return result;
    }

    /**
     * シャッフルモード設定
     * @param mode 新規シャッフル再生状態
     */
    public synchronized void setShuffleMode(int mode) {

        // 状態変更時のみ実施
        if (shuffleMode != mode) {
            // Only a change to mode 1 records resumeIndex; switching away leaves it as it was.
            shuffleMode = mode;
            if (mode == 1) {
                resumeIndex = currentIndex;
            }
        }
    }


    /**
     * 現在再生位置の取得
     * @return 現在再生位置
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * 次レベルループ再生モード時の再生開始位置を設定
     * @param loopPosition ループ開始位置
     */
    public synchronized void setLoopPosition(int loopPosition) {
        this.loopPosition = loopPosition;
    }

    /**
     * 中断トラックの位置を取得
     * @return 中断トラックの位置
     */
    public int getResumeIndex() {
        return resumeIndex;
    }

    /**
     * 自動送り回数更新
     * @param autoAdvanceCount 自動送り回数
     */
    public synchronized void setAutoAdvanceCount(int autoAdvanceCount) {
        this.autoAdvanceCount = autoAdvanceCount;
    }


    /**
     * 自動で次送り処理
     * @return トラックインデックス -1:再生終了 -2:再生失敗
     */
    public int autoAdvance() {

        // Chooses the next index by repeat mode and plays it through playIndex. It returns that
        // index, -1 when the list is empty or playback should end, or -2 when the start fails. At
        // or past the last track, mode 3 goes to 0 and modes 1 and 2 replay the current one;
        // before it, modes 0 and 3 move one ahead and other modes replay. For example, with 5
        // tracks at index 4, mode 0 gives -1 and mode 3 plays index 0.
        int playlistSize = playlist.size();
        // 再生開始位置（インデックス）
        int selectedIndex = currentIndex;

        // プレイリストにトラック存在なし
        if (playlistSize == 0) {
            selectedIndex = -1;
        } else {

            // 最後のトラックの場合
            --playlistSize;

            // 最後の曲の場合
            if (currentIndex >= (playlistSize)) {

                // リピートモード  ALL
                if (repeatMode == 3) {
                    selectedIndex = 0;
                } else if (repeatMode != 1 && repeatMode != 2) { // OneTrack・次レベルRepeat以外は終了
                    return -1;
                }
            } else {
                // リピートモード None または All
                if (repeatMode == 0
                        || repeatMode == 3) {
                    // この場合は次トラック番号を取得
                    selectedIndex = currentIndex + 1;
                }

            }

            // 自動送り再生
            int ret = playIndex(selectedIndex);

            // playIndex clamps the index, flips the slot and, in mode 2, starts at loopPosition;
            // since the list is not empty here, its -1 can only mean a failed start.
            if (ret == -1) {
                selectedIndex = -2;
            }

        }

        return selectedIndex;
    }

    /**
     * リピートモード取得
     * @return リピートモード
     */
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * シャッフルモード取得
     * @return シャッフルモード
     */
    public int getShuffleMode() {
        return shuffleMode;
    }

    /**
     * ループ再生時の再生秒C取得
     * @return ループ再生秒C
     */
    public int getLoopPosition() {
        return loopPosition;
    }

    /**
     * 自動送り回数取得
     * @return 自動送り回数
     */
    public int getAutoAdvanceCount() {
        return autoAdvanceCount;
    }

}
