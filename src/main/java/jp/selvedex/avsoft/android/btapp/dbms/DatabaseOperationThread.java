/*
 * Runs a background Looper thread that owns the DatabaseManager writer and an OperationHandler.
 * Callers post to getHandler(), whose ForwardingHandler re-sends each message to that thread.
 * Insert and delete requests are unpacked from Bundles into pendingInserts and pendingDeletes.
 * They reach the writer as one list once no further operation message is queued.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseOperationThread implements Runnable {

	private Context context;
	private Handler callbackHandler;

	/**
	 * In the shown code these are touched only from OperationHandler, so only on the background
	 * thread. They hold Bundles and Long ids respectively until the next flush.
	 */
	ArrayList pendingInserts = new ArrayList();
	ArrayList pendingDeletes = new ArrayList();

	public DatabaseOperationThread(final Context context, final Handler callbackHandler) {

		this.context = context;
		this.callbackHandler = callbackHandler;
		// The thread starts here; the constructor waits until run() has assigned operationHandler,
		// which ForwardingHandler reads. writer stays null until run() has assigned it.
		new Thread(null, this, "DatabaseOperationThread").start();
		// Looping on the condition guards against spurious wakeups. An interrupt is printed and
		// waiting resumes, so construction never returns before operationHandler is set.
		synchronized (this) {
			while (operationHandler == null) {
				try {
					wait();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * In multiple mode each Bundle-valued entry becomes one item and other values are skipped;
	 * e.g. {multiple=true, a=B1, b="x", c=B2} yields B1 and B2 in keySet order. Otherwise the
	 * whole Bundle is the single item. getBoolean gives false when the key is absent.
	 */
	private List convertArguments(final Bundle arguments) {

		final ArrayList bundled = new ArrayList();

		if (arguments.getBoolean("multiple")) {
			DatabaseOperatorLog.logDebug("convertArguments : MULTIPLE requesting mode.");
			arguments.remove("multiple");

			for (final String key : arguments.keySet()) {
				Bundle dataBundle = null;
				try {
					dataBundle = (Bundle) arguments.get(key);
					DatabaseOperatorLog.logDebug("Key:" + key + " data" + dataBundle);
				} catch (final ClassCastException cce) {
					DatabaseOperatorLog.logWarning("convertArguments : Found not Bundle type (" + key + ") in MULTIPLE mode !! Ignore it.");
					continue;
				}

				if (dataBundle != null) {
					bundled.add(dataBundle);
					continue;
				}
			}

			DatabaseOperatorLog.logDebug("convertArguments : All data extracted to ArrayList<Bundle>.");
			return bundled;

		} else {
			bundled.add(arguments);
			return bundled;
		}
	}

	/**
	 * Flushes at once only when deferFurther is false, that is, when OperationHandler found no
	 * queued operation message.
	 */
	final void enqueueInsert(final Bundle arguments, final boolean deferFurther) {

		final List data = convertArguments(arguments);

		pendingInserts.addAll(data);

		if (deferFurther == false) {
			flushInserts(deferFurther);
		}
	}

	// Lets the operation handler flush the pending inserts.
	static void flushInsertsOf(final DatabaseOperationThread owner, final boolean deferFurther) {

		owner.flushInserts(deferFurther);
	}

	private void flushInserts(final boolean deferFurther) {

		if (pendingInserts.size() != 0) {
			writer.changeMetadata(pendingInserts, deferFurther);
			pendingInserts.clear();
		}
	}

	final void flushDeletes(final boolean deferFurther) {

		if (pendingDeletes.size() != 0) {
			writer.deleteAudio(pendingDeletes, deferFurther);
			pendingDeletes.clear();
		}
	}

	/**
	 * Checks every entry before queuing any: ids must be Numbers above zero, e.g. Integer 7
	 * becomes 7L. A zero or missing id returns false and drops every id gathered by this call. A
	 * non-Number id throws ClassCastException.
	 */
	final boolean deleteMetadata(final Bundle extras, final boolean deferFurther) {

		final boolean isMultiple = extras.getBoolean("multiple");

		long steezId;
		final ArrayList pendingAudios = new ArrayList();

		if (isMultiple) {
			DatabaseOperatorLog.logDebug("deleteMetadata : MULTIPLE requesting mode.");

			extras.remove("multiple");

			for (final String key : extras.keySet()) {
				Bundle data = null;

				try {
					data = (Bundle) extras.get(key);
				} catch (final ClassCastException cce) {
					DatabaseOperatorLog.logWarning("deleteMetadata : Found not Bundle type (" + key + ") in MULTIPLE mode. Ignore it.");
					continue;
				}

				if (data == null) {
					continue;
				}

				Object steezIdExtra = data.get("id");

				if (steezIdExtra == null) {
					DatabaseOperatorLog.logError("deleteMetadata : DELETE_STEEZ_DB_ITEM must have AUDIO_ID");
					return false;
				}

				steezId = ((Number) steezIdExtra).longValue();

				if (steezId > 0L) {
					pendingAudios.add(steezId);
				} else {
					DatabaseOperatorLog.logError("deleteMetadata : MULTIPLE Bundle must have AUDIO ID to delete metadata !!");
					return false;
				}
			}
		} else {
			final Object steezIdExtra = extras.get("id");

			if (steezIdExtra == null) {
				DatabaseOperatorLog.logError("deleteMetadata : DELETE_STEEZ_DB_ITEM must have AUDIO_ID");
				return false;
			}

			steezId = ((Number) steezIdExtra).longValue();

			if (steezId > 0L) {
				pendingAudios.add(steezId);
			} else {
				DatabaseOperatorLog.logError("deleteMetadata : Extras must have audio id to delete metadta");
				return false;
			}
		}

		pendingDeletes.addAll(pendingAudios);

		if (deferFurther == false) {
			flushDeletes(deferFurther);
		}

		return true;
	}

	DatabaseManager writer;

	private volatile Looper looper;

	/**
	 * Volatile because ForwardingHandler reads it on the constructing thread while run() writes it
	 * on the background thread.
	 */
	volatile OperationHandler operationHandler;

	public Handler getHandler() {

		return dispatchHandler;
	}

	/**
	 * Built with Handler's no-argument constructor during construction, so it is bound to the
	 * constructing thread's Looper, which must exist.
	 */
	private final Handler dispatchHandler = new ForwardingHandler(this);

	/**
	 * ForwardingHandler reads operationHandler; the constructor returns only once this has set it.
	 */
	@Override
	public void run() {

		// Must come before OperationHandler is created, because its no-argument Handler
		// constructor binds to this thread's Looper.
		Looper.prepare();
		looper = Looper.myLooper();

		synchronized (this) {
			operationHandler = new OperationHandler(this);
			notifyAll();
		}

		// Assigned before Looper.loop(), so every message OperationHandler handles on this thread
		// already sees writer.
		writer = new DatabaseManager(context, callbackHandler);

		Looper.loop();
	}
}
