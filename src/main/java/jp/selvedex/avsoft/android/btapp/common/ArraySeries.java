/*
 * Exposes a float array as a Sequence; the array is held by reference, and an index outside it
 * throws.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ArraySeries implements Sequence {
	private final float[] values;
	public ArraySeries(float[] values) {
		this.values = values;
	}
	public final int count() {
		return values.length;
	}
	public float valueAt(int i) {
		return values[i];
	}
}
