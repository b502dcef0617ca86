/*
 * Spaces raw values evenly on 0..1: count 5 gives 0, 0.25, 0.5, 0.75 and 1, and count 1 gives 0.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class UniformSeries extends MappedSeries {
	public final float rawValue(int i) {
		int size = count();
		float result = 0;
		if (size > 1) {
			size -= 1;
			result = i / (float) size;
		}
		return result;
	}
}
