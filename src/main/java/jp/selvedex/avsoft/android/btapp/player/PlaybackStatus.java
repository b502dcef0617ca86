/*
 * Playback states; onPlaybackStatusChanged sends STOPPED as 0, PAUSED 1, PLAYING 2, END 3,
 * UNKOWN_FORMAT 4, others 0.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum PlaybackStatus {
	UNINITIALIZED, STOPPED, PAUSED, PLAYING, FASTBACKWARDING, FASTFORWARDING, PREVIOUS_SKIPPING, NEXT_SKIPPING, SEEKING, NEXT_PREPARING, END, UNKOWN_FORMAT
}
