package jp.selvedex.avsoft.android.btapp.player;

class DecodeGate {

	boolean waiting;
	final DecoderManager manager;

	DecodeGate(DecoderManager manager) {
		this.manager = manager;
		waiting = false;
	}

	/**
	 * Also returns on interrupt, with waiting reset to false.
	 */
	synchronized void await() {
		try {
			waiting = true;
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		waiting = false;
	}

	/**
	 * Notifies only while a thread waits, so a wake with no waiter does nothing.
	 */
	synchronized void wake() {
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
