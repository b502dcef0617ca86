/*
 * Static helpers that pass database-operation messages to android.util.Log at debug, warning and
 * error level under one fixed tag.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.util.Log;

class DatabaseOperatorLog {

	public static void logDebug(final String msg) {

		Log.d("IntegratedDatabaseOperator", msg);
	}

	public static void logWarning(final String msg) {

		Log.w("IntegratedDatabaseOperator", msg);
	}

	public static void logError(final String msg) {

		Log.e("IntegratedDatabaseOperator", msg);
	}

}
