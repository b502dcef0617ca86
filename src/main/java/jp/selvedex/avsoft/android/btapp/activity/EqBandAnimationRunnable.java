/*
 * Paces a slider overlay animation off the UI thread: after 200 ms it sends empty messages 1 to 8
 * to the activity's handler, 60 ms apart, finishing about 680 ms after start.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class EqBandAnimationRunnable implements Runnable {
	final EqualizerActivity	activity;

	EqBandAnimationRunnable(EqualizerActivity equalizerActivity) {
		this.activity = equalizerActivity;
	}

	@Override
	public void run() {
		try {

			Thread.sleep(200);

			// Send animation frames 1 to 8
			for (int i = 1; i < 9; i++) {

				Thread.sleep(60);
				activity.handler.sendEmptyMessage(i);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
