package jp.selvedex.avsoft.android.btapp.dbms;

/**
 * Logging stub that discards all messages.
 * 
 */
class DatabaseStubLog {

	public static void logInfo(final String msg) {

	}

	public static void logWarning(final String msg) {

	}
}
