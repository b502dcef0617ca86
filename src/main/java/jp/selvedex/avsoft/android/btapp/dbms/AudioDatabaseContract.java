/*
 * Holds the content URI for the audio path of the app's own metadata provider, under the same
 * authority as AudioMediaContract.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.net.Uri;

public final class AudioDatabaseContract {

	public static final Uri audioUri = Uri
			.parse("content://jp.selvedex.avsoft.android.btapp.dbms.databases/audio");
}
