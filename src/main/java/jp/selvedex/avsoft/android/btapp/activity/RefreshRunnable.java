package jp.selvedex.avsoft.android.btapp.activity;

/**
 * Posts instead of running directly, so updateTask runs later on the handler's thread.
 */
class RefreshRunnable implements Runnable {
	final AlbumInGenreActivity	activity;

	RefreshRunnable(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	/*
	 * Posts the activity's update task to its handler
	 */
	public void run() {
		activity.handler.post(activity.updateTask);
	}
}
