/*
 * Stops playback when the connection state is 1 or 2, then blocks until the state drops to 0 or
 * below. It then sets the track URIs and current index again from their own getters and sends
 * message 0 to playerHandler. The wait blocks whichever thread runs this runnable.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class PlayerStopRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	PlayerStopRunnable(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		switch (activity.app.getConnectionState()) {
		case 0:
			AppLog.debug("PlayerActivity", "停止中。。。。");
			break;
		case 1:
		case 2:
			AppLog.debug("PlayerActivity", "再生 or 一時停止中。。。。");
			activity.app.stopPlayback();
			// busy-wait until playback has stopped
			while (0 < activity.app.getConnectionState());
			break;
		default:
			AppLog.debug("PlayerActivity", "Invalid State!!");
			break;
		}
		// Applied in every case, including the idle and invalid states, before the handler is
		// signalled.
		activity.app.setTrackUris(activity.app.getTrackUris());
		activity.app.setCurrentIndex(activity.app.getCurrentIndex());
		
		activity.playerHandler.sendEmptyMessage(0);
	}
}
