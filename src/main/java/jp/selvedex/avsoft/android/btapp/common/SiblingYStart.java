/*
 * Returns the selected child's vertical start, or null when its spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingYStart extends VerticalResolver {
	SiblingYStart(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasStart ? new IntegerValue(spec.start) : null;		
	}
}
