/*
 * A single static helper that forwards each message to AppLog.debug under one fixed tag.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * Log of the music feature manager, written through AppLog under the tag "MusicFeature".
 */
class MusicFeatureLog {

    public static void log(String msg) {
        AppLog.debug("MusicFeature", msg);
    }
}
