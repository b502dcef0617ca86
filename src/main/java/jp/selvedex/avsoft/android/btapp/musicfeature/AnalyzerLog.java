package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.util.Log;

/**
 * Wrappers over android.util.Log with the fixed tag "Analyzer". The text is logged as is and never
 * used as a format string.
 */
class AnalyzerLog {

    /**
     * Information Log method.
     * 
     * @param fmt Log message.
     */
    public static void logInfo(String fmt) {
        StringBuilder sb = new StringBuilder();
        sb.append(fmt);

        Log.i("Analyzer", sb.toString());
    }

    /**
     * Debug Log method.
     * 
     * @param fmt Log message.
     */
    public static void logDebug(String fmt) {
        StringBuilder sb = new StringBuilder();
        sb.append(fmt);

        Log.d("Analyzer", sb.toString());
    }

    /**
     * Error Log method.
     * 
     * @param fmt Log message.
     */
    public static void logError(String fmt) {
        StringBuilder sb = new StringBuilder();
        sb.append(fmt);

        Log.e("Analyzer", sb.toString());
    }
}
