/*
 * Returns the selected child's horizontal end, or null when its spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingXEnd extends HorizontalResolver {
	SiblingXEnd(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasEnd ? new IntegerValue(spec.end) : null;		
	}
}
