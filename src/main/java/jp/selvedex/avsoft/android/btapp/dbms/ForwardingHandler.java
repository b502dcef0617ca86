/*
 * Runs on the Looper of the thread that built its DatabaseOperationThread. It re-sends messages
 * with what 0 to 4 to that owner's OperationHandler on the background thread. Other codes are
 * logged and dropped.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.os.Handler;
import android.os.Message;

/**
 * Handler which just <code>forward messages</code> to background thread.
 */
class ForwardingHandler extends Handler {

	final DatabaseOperationThread owner;

	ForwardingHandler(final DatabaseOperationThread owner) {

		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {

		switch (msg.what) {

			case 0: // Pass-Thru
			case 1: // Pass-Thru
			case 2: // Pass-Thru
			case 3: // Pass-Thru
			case 4:

				// A fresh message is needed because msg belongs to this queue; only what and obj
				// are copied, not arg1, arg2 or data.
				final Message enqueueMsg = owner.operationHandler.obtainMessage();
				enqueueMsg.what = msg.what;
				enqueueMsg.obj = msg.obj;
				owner.operationHandler.sendMessage(enqueueMsg);
				break;

			default:
				DatabaseOperatorLog.logError("Unknown Message !! " + msg.what);
		}
	}
}
