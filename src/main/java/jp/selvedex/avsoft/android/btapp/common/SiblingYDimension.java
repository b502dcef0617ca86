/*
 * Returns the selected child's vertical dimension, or null when that child's spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingYDimension extends VerticalResolver {
	SiblingYDimension(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasDimension ? new IntegerValue(spec.dimension) : null;		
	}
}
