/*
 * Logical and over already-evaluated arguments: FALSE at the first argument BooleanValue.isTrue
 * rejects, otherwise TRUE, including for no arguments.
 */
package jp.selvedex.avsoft.android.btapp.common;

class AndFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		while(args != null) {
			if(!BooleanValue.isTrue(args.head))
				return BooleanValue.FALSE;
			args = args.tail;
		}
		return BooleanValue.TRUE;
	}
}
