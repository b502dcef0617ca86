/*
 * Lists the three consumers a decoded chunk can be handed to.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum DecodeTarget {
	Player,
	Analyzer,
	Temp,
}
