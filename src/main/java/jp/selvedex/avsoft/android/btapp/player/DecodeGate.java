package jp.selvedex.avsoft.android.btapp.player;

class DecodeGate {

	boolean waiting;
	/** Set by wake; the next await takes it, so a wake sent before the await is not lost. */
	boolean woken;
	final DecoderManager manager;

	DecodeGate(DecoderManager manager) {
		this.manager = manager;
		waiting = false;
	}

	/**
	 * Returns at once when woken since the last await. Also returns on interrupt, with waiting
	 * reset to false.
	 */
	synchronized void await() {
		try {
			waiting = true;
			if (!woken) {
				wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		waiting = false;
		woken = false;
	}

	/**
	 * Notifies a waiting thread, or leaves the wake for the next await.
	 */
	synchronized void wake() {
		woken = true;
		if (waiting) {
			this.notify();
		}
	}

	synchronized void wakeOne() {
		if (waiting) {
			this.notify();
		}
	}
}
