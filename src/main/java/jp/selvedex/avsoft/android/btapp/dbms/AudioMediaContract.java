/*
 * Exposes the content URI for the audio/media path of the app's metadata provider, built once at
 * class load. MediaStoreObserver watches this URI's parent path.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.net.Uri;

public final class AudioMediaContract implements AudioMediaColumns {

	public static final Uri mediaUri = createMediaUri();
	
	
	public static final Uri createMediaUri() {
	
		return Uri.parse("content://jp.selvedex.avsoft.android.btapp.dbms.databases/audio/media");
	}
}
