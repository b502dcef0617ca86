/*
 * Maps a ratio to a value, with applyInverse taking a value back to its ratio.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface Easing {
	float apply(float x);
	float applyInverse(float y);
}
