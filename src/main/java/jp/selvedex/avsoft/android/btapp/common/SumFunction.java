/*
 * Adds integer arguments left to right; no arguments give 0, and a non-integer argument fails the
 * cast.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SumFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		int acc = 0;
		while(args != null) {
			acc += ((IntegerValue)args.head).value;
			args = args.tail;
		}
		return new IntegerValue(acc);
	}
}
