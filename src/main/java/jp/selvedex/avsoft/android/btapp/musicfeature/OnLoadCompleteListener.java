/*
 * Empty interface; Analyzer only stores an instance under mLock.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

public interface OnLoadCompleteListener {
}
