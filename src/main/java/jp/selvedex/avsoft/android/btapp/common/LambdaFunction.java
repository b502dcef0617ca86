/*
 * Special form building a LambdaProcedure from an unevaluated parameter list (first argument) and
 * body (remaining arguments).
 */
package jp.selvedex.avsoft.android.btapp.common;

class LambdaFunction extends Procedure {
	@Override
	public final Expression apply(Environment env, Pair args) {
		final ArgumentBinder binder = Expressions.wrapCall((Pair) args.head);
		return new LambdaProcedure(this, binder, args.tail);
	}
	@Override
	public boolean isSpecialForm() { return true; }
}
