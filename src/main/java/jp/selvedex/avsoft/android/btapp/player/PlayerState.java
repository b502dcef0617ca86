/*
 * Six player states, the same names and order as PlaybackStatus's first six.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum PlayerState {
	UNINITIALIZED, STOPPED, PAUSED, PLAYING, FASTBACKWARDING, FASTFORWARDING
}
