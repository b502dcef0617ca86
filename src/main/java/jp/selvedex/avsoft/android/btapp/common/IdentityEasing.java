/*
 * An Easing whose forward and inverse maps both return their input unchanged.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * Leaves the path fraction unchanged in both directions.
 */
public class IdentityEasing implements Easing {
	public final float apply(float x) {
		return x;
	}

	public final float applyInverse(float y) {
		return y;
	}
}
