/*
 * Returns the selected child's vertical end, or null when its spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingYEnd extends VerticalResolver {
	SiblingYEnd(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasEnd ? new IntegerValue(spec.end) : null;		
	}
}
