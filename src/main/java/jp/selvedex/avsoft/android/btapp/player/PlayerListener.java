/*
 * Callback for being told of a change, with or without a boolean flag.
 */
package jp.selvedex.avsoft.android.btapp.player;

public interface PlayerListener {

	public void notifyChanged();

	public void notifyChangedWithFlag(boolean fg);
}
