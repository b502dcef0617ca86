/*
 * Sibling resolver that takes the vertical LayoutSpec of the selected child and hands it to the
 * subclass accessor.
 */
package jp.selvedex.avsoft.android.btapp.common;

abstract class VerticalResolver extends SiblingResolver {
	VerticalResolver(WeightLayout owner) {
		super(owner);
	}
	@Override
	public Expression select(WeightLayoutParams params) {
		return resolve(params.getVerticalSpec());
	}
	abstract Expression resolve(LayoutSpec spec);
}
