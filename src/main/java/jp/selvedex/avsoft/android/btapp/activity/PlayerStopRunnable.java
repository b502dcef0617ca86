package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * Stops any playback, then installs the reserved play list and index, then sends message 0 to
 * playerHandler.
 */
class PlayerStopRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	PlayerStopRunnable(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// States 1 and 2 trigger a stop. State 0 and unknown states only log and carry on.
		switch (activity.app.getPlayState()) {
		case 0:
			AppLog.info("PlayerActivity", "停止中。。。。");
			break;
		case 1:
		case 2:
			AppLog.info("PlayerActivity", "再生 or 一時停止中。。。。");
			activity.app.stop();
			// busy-wait until playback has stopped
			while (0 < activity.app.getPlayState());
			break;
		default:
			AppLog.info("PlayerActivity", "Invalid State!!");
			break;
		}
		// The reserved list and index are applied only once the state has dropped to 0 or below.
		activity.app.setPlayList(activity.app.getReservedPlayList());
		activity.app.setPlayIndex(activity.app.getReservedPlayIndex());
		
		activity.playerHandler.sendEmptyMessage(0);
	}
}
