/*
 * Returns TRUE at the first argument BooleanValue.isTrue accepts, otherwise FALSE; no arguments
 * give FALSE.
 */
package jp.selvedex.avsoft.android.btapp.common;

class OrFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		while(args != null) {
			if(BooleanValue.isTrue(args.head)) {
				return BooleanValue.TRUE;
			}
			args = args.tail;
		}
		return BooleanValue.FALSE;
	}
}
