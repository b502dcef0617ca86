/*
 * Lists the four states a decoder can be in, starting uninitialized.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum DecoderState {
	UNINITIALIZED, STOPPED, PAUSED, DECODING
}
