/*
 * Applies playback notifications, posted as numbered messages on the given looper, to the decoder
 * manager and player-state manager of a PlayerNativeInterface. msg.arg1 is the index passed to
 * both managers. Code 1 marks the end of playback, 2 a start, 3 a pause and 4 a stop. Code 5
 * reports progress taken from arg2, and 7 only refreshes the current index. handleMessage is
 * synchronized on the handler, so two of its calls never interleave.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class PlayerNativeMessageHandler extends Handler {
	final PlayerNativeInterface playerInterface;

	public PlayerNativeMessageHandler(
			PlayerNativeInterface playerNativeInterface,
			PlayerNativeInterface playerInterface, final Looper looper) {
		super(looper);
		this.playerInterface = playerNativeInterface;
	}

	@Override
	public synchronized void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			playerInterface.mDecMgr.setDecodeActive(msg.arg1, true);
			break;
		case 1:
			// 全体の終端を検知
			AppLog.debug(PlayerNativeInterface.TAG, "[" + msg.arg1
					+ "]:Request End");
			// The decoder is flagged and controlPlayback is called with 0 before the track is
			// recorded as STOPPED and the player as END. Code 4 checks for that END status.
			playerInterface.mDecMgr.setDecodeFlag(msg.arg1, true);
			playerInterface.mDecMgr.controlPlayback(msg.arg1, 0);
			playerInterface.mPlyStMgr.setTrackStatus(msg.arg1, PlayerState.STOPPED);
			playerInterface.mPlyStMgr.setPlayerStatus(PlaybackStatus.END);
			break;
		case 2:
			// 再生開始
			AppLog.debug(PlayerNativeInterface.TAG, "[" + msg.arg1
					+ "]:Play Start !!!!!!!!");
			playerInterface.mPlyStMgr.setTrackStatus(msg.arg1, PlayerState.PLAYING);
			playerInterface.mPlyStMgr.setPlayerStatus(PlaybackStatus.PLAYING);
			playerInterface.mPlyStMgr.updateCurrentIndex();
			break;
		case 7:
			AppLog.debug(PlayerNativeInterface.TAG, "[" + msg.arg1
					+ "]:Puase_Play Start !!!!!!!!");
			playerInterface.mPlyStMgr.updateCurrentIndex();
			break;
		case 3:
			// 再生一時停止
			AppLog.debug(PlayerNativeInterface.TAG, "[" + msg.arg1
					+ "]:Request Pause");
			playerInterface.mPlyStMgr.setTrackStatus(msg.arg1, PlayerState.PAUSED);
			playerInterface.mPlyStMgr.setPlayerStatus(PlaybackStatus.PAUSED);
			break;
		case 4:
			// リクエスト・ストップ
			AppLog.debug(PlayerNativeInterface.TAG, "[" + msg.arg1
					+ "]:Request Stop");
			// This check keeps a stop that arrives after the end from turning END back into
			// STOPPED.
			if (playerInterface.mPlyStMgr.getPlayerStatus() != PlaybackStatus.END) {
				// 終端でれば全てのストップ要求を無視
				playerInterface.mDecMgr.setDecodeStopped(msg.arg1, true);
				playerInterface.mPlyStMgr.setTrackStatus(msg.arg1, PlayerState.STOPPED);
				playerInterface.mPlyStMgr.setPlayerStatus(PlaybackStatus.STOPPED);
			}
			break;
		case 5:
			// Only arg2 carries the progress here, and 0 is always passed as the second argument.
			playerInterface.mPlyStMgr.onPlaybackProgress(msg.arg2, 0);
			break;
		// Code 6 is accepted and does nothing, so it is not logged as unknown.
		case 6:
			break;
		default:
			AppLog.error(PlayerNativeInterface.TAG, "UNKNOWN MESSAGE TYPE : "
					+ msg.what);
			break;
		}
	}
}
