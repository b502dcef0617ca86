/*
 * Package logging calls; every method body is empty, so all messages are dropped.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

class DbLog {

	public static void logInfo(String logMessage){
	}

	public static void logWarn(String logMessage){
	}

	public static void logError(String logMessage){
	}
	
}
