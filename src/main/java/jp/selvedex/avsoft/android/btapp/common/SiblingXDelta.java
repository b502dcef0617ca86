/*
 * Returns the selected child's horizontal delta, which is always present and never null.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingXDelta extends HorizontalResolver {
	SiblingXDelta(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return new IntegerValue(spec.delta);
	}
}
