/*
 * A Sequence whose values are the easing's inverse of raw values, turning values into line
 * parameters.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class MappedSeries implements Sequence {

	public final float valueAt(int i) {
		return easing().applyInverse(rawValue(i));
	}
	
	protected abstract float rawValue(int i);
	protected abstract Easing easing();

}
