/*
 * Posts the activity's refreshTask onto its handler, so the refresh runs on that handler's thread
 * instead of the caller's.
 */
package jp.selvedex.avsoft.android.btapp.activity;

/**
 * 楽曲一覧の更新するスレッド
 */
class PlayListTrackUpdater implements Runnable {
	final TrackInPlayListActivity activity;

	PlayListTrackUpdater(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.handler.post(activity.refreshTask);
	}
}
