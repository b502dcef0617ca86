/*
 * Negates the truth of the first argument; later arguments are ignored.
 */
package jp.selvedex.avsoft.android.btapp.common;

class NotFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		return BooleanValue.valueOf(!BooleanValue.isTrue(args.head));
	}
}
