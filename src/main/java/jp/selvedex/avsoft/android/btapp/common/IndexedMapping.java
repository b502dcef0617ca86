/*
 * A ScaledPointSet whose points come from subclass hooks. count2 and rawValue give raw values, the
 * adapter turns them into line parameters with easing()'s inverse, and mapping() is the scale
 * mapper.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class IndexedMapping extends ScaledPointSet {
	private final Sequence adapter = new IndexedSeriesAdapter(this);
	
	@Override
	protected final Sequence getCurveMapper() {
		return adapter;
	}
	
	protected abstract int count2();
	protected abstract float rawValue(int i);
	protected abstract Easing easing();
	protected abstract Mapping mapping();

	@Override
	protected final Mapping getScaleMapper() {
		return mapping();
	}

}
