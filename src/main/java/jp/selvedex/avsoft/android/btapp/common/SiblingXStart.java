/*
 * Returns the selected child's horizontal start, or null when its spec sets none.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SiblingXStart extends HorizontalResolver {
	SiblingXStart(final WeightLayout owner) { super(owner); }
	@Override
	Expression resolve(LayoutSpec spec) {
		return spec.hasStart ? new IntegerValue(spec.start) : null;		
	}
}
