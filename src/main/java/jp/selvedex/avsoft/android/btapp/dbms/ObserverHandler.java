/*
 * Handler bound to MediaStoreObserver's thread that handles no messages itself; the observers use
 * it for callbacks and message removal.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.os.Handler;
import android.os.Looper;

final class ObserverHandler extends Handler {

	final MediaStoreObserver owner;

	public ObserverHandler(final MediaStoreObserver owner, final Looper looper) {

		super(looper);

		this.owner = owner;
	}

}
