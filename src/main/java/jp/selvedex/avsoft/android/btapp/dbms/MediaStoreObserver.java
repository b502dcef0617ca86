/*
 * Starts a HandlerThread and registers two content observers on it, each covering descendants. One
 * watches the parent of MediaStore's external audio media URI; the other watches the parent of
 * AudioMediaContract.mediaUri. An audio change makes AudioMediaObserver send a what-0 synchronize
 * request to the handler passed in. A metadata change only removes queued what-0 messages from
 * observerHandler. release() unregisters both observers and quits the looper.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * This class observes changes of audio files in MediaStore database and of the metadata database.
 */
public class MediaStoreObserver {

	private Context context;
	private volatile Looper looper;
	volatile ObserverHandler observerHandler;
	volatile Handler handler;
	private volatile ContentObserver audioObserver;
	private volatile ContentObserver metadataObserver;

	public MediaStoreObserver(final Context context, final Handler dbopHandler) {

		this.context = context;
		this.handler = dbopHandler;

		final HandlerThread handlerThread = new HandlerThread("MediaStoreObserverThread");
		handlerThread.start();
		looper = handlerThread.getLooper();

		// Bound to the HandlerThread's Looper, so both observers' onChange callbacks run on that
		// thread rather than on the caller's.
		observerHandler = new ObserverHandler(this, looper);

		final ContentResolver cr = this.context.getContentResolver();

		// Cutting the last segment widens the watch, e.g. the path /external/audio/media becomes
		// /external/audio, which also covers its sibling paths.
		final String mediaPath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath();
		final int lastSlashPos = mediaPath.lastIndexOf('/');
		final Uri.Builder audioBuilder = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon();
		audioBuilder.path(mediaPath.substring(0, lastSlashPos));
		audioObserver = new AudioMediaObserver(this, observerHandler);
		cr.registerContentObserver(audioBuilder.build(), true, audioObserver);

		// Likewise /audio/media becomes /audio, the same path as AudioDatabaseContract.audioUri.
		final String metaPath = AudioMediaContract.mediaUri.getPath();
		final int lastSlashPos2 = metaPath.lastIndexOf('/');
		final Uri.Builder audioBuilder2 = AudioMediaContract.mediaUri.buildUpon();
		audioBuilder2.path(metaPath.substring(0, lastSlashPos2));
		metadataObserver = new MetadataObserver(this, observerHandler);
		cr.registerContentObserver(audioBuilder2.build(), true, metadataObserver);
	}

	/**
	 * After quit the thread ends and queued messages are dropped, so the instance cannot be
	 * reused.
	 */
	public void release() {

		context.getContentResolver().unregisterContentObserver(audioObserver);
		context.getContentResolver().unregisterContentObserver(metadataObserver);
		looper.quit();
	}
}
