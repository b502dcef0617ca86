/*
 * Watches the app's metadata provider. On any change it removes pending what-0 messages from
 * MediaStoreObserver's observerHandler and sends nothing onward.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.database.ContentObserver;
import android.os.Handler;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class MetadataObserver extends ContentObserver {

	final MediaStoreObserver owner;

	MetadataObserver(final MediaStoreObserver owner, final Handler handler) {

		super(handler);

		this.owner = owner;
	}

	/**
	 * Handle content change on the metadata database.
	 */
	@Override
	public void onChange(final boolean selfChange) {

		super.onChange(selfChange);
		AppLog.debug("MediaStoreObserverServcie", "get a notify that Metadata is changed");

		owner.observerHandler.removeMessages(0);
		return;
	}
}
