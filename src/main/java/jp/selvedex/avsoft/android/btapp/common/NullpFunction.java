/*
 * Returns TRUE only when every argument is null; no arguments also give TRUE.
 */
package jp.selvedex.avsoft.android.btapp.common;

class NullpFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		while(args != null) {
			if(args.head != null)
				return BooleanValue.FALSE;
			args = args.tail;
		}
		return BooleanValue.TRUE;
	}
}
