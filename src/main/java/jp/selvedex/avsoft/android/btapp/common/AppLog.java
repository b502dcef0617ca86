package jp.selvedex.avsoft.android.btapp.common;

import android.util.Log;

/**
 * Only error reaches Logcat; debug and trace drop their message.
 */
public class AppLog {
	
	public static void error(String tag, String message){
		
		Log.e(tag, message);
		
	}
	
	public static void debug(String tag, String message){
		// Debug output is disabled.
	}
	
	public static void trace(String tag, String message){
		// Trace output is disabled.
	}
	
}
