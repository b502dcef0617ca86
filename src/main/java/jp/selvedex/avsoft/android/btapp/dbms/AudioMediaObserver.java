/*
 * Reacts to a change in MediaStore audio by sending a synchronize request (what 0) to the handler
 * that MediaStoreObserver was given. The callback runs on the observer thread, because it is built
 * with that thread's ObserverHandler.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * The observer class for audio database in MediaStore.
 */
class AudioMediaObserver extends ContentObserver {

	final MediaStoreObserver owner;

	AudioMediaObserver(final MediaStoreObserver owner, final Handler handler) {

		super(handler);

		this.owner = owner;
	}

	/**
	 * Handle content change in MediaStore.
	 */
	@Override
	public void onChange(final boolean selfChange) {

		super.onChange(selfChange);
		AppLog.debug("MediaStoreObserverServcie", "get a notify that MediaStore is changed");
		// Clears what-0 messages queued on the observer thread's own handler; the request below
		// goes to owner.handler, a different queue.
		owner.observerHandler.removeMessages(0);

		final Message message = owner.handler.obtainMessage();
		// Request synchronization.
		message.what = 0;

		owner.handler.sendMessage(message);
	}
}
