/*
 * Procedure that takes a child index as its first argument, finds that child of the owning layout,
 * and returns a value chosen from its WeightLayoutParams.
 */
package jp.selvedex.avsoft.android.btapp.common;

abstract class SiblingResolver extends Procedure {
	final WeightLayout owner;
	SiblingResolver(WeightLayout owner) {
		this.owner = owner;
	}
	abstract Expression select(WeightLayoutParams params);
	@Override
	public Expression apply(Environment env, Pair args) {
		final int index = ((IntegerValue)args.head).value;
		return select((WeightLayoutParams) owner.getChildAt(index).getLayoutParams());
	}
}
