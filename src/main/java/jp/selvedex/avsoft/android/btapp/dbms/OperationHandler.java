/*
 * Runs on DatabaseOperationThread's looper and maps codes to writer actions: 0 synchronize, 1
 * insert, 2 delete, 3 rebuild, 4 reset. Before an insert it flushes queued deletes, and before a
 * delete it flushes queued inserts, so their order is kept. A batch stays open while more messages
 * with codes 0 to 3 wait.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class OperationHandler extends Handler {

	final DatabaseOperationThread owner;

	OperationHandler(final DatabaseOperationThread owner) {

		this.owner = owner;
	}

	/**
	 * Code 4 is left out, so a queued reset alone does not keep a batch open; e.g. insert followed
	 * by reset flushes the insert at once.
	 */
	private boolean hasPendingOperations() {

		return hasMessages(0) ||
				hasMessages(1) ||
				hasMessages(2) ||
				hasMessages(3);
	}

	@Override
	public void handleMessage(final Message msg) {

		final int what = msg.what;
		// The cast happens for every code, so obj must be a Bundle or null even for codes that
		// ignore it.
		final Bundle extras = (Bundle) msg.obj;

		switch (what) {

			// Pending items are handed over before synchronize, so it sees them.
			case 0: // Synchronize
				DatabaseOperationThread.flushInsertsOf(owner, true);
				owner.flushDeletes(true);
				owner.writer.synchronize();
				break;

			case 1: // Insert metadata
				owner.flushDeletes(true);
				owner.enqueueInsert(extras, hasPendingOperations());
				break;

			case 2: // Delete metadata
				DatabaseOperationThread.flushInsertsOf(owner, true);
				owner.deleteMetadata(extras, hasPendingOperations());
				break;

			case 3: // Rebuild
				// All pending messages should be ignored.
				owner.pendingInserts.clear();
				owner.pendingDeletes.clear();
				owner.writer.rebuild();
				break;

			case 4: // Reset
				owner.writer.reset();
				owner.writer.synchronize();
				break;

			default:
				DatabaseOperatorLog.logError("Unknown Message !! " + msg.what);
				break;
		}
	}

}
