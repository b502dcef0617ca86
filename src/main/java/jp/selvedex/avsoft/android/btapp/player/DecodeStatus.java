/*
 * Per-slot decoding state; PlayerStatusManager sets all four slots to STOPPED when it is built.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum DecodeStatus {

    UNINITIALIZED,
    STOPPED,
    PAUSED,
    DECODING

}
