/*
 * Returns the selected child's horizontal dimension, or null when that child's spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingXDimension extends HorizontalResolver {
	SiblingXDimension(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasDimension ? new IntegerValue(spec.dimension) : null;		
	}
}
