package jp.selvedex.avsoft.android.btapp.common;

/**
 * if 式。
 */
class IfOperator extends Procedure {
	/**
	 * 第1引数(条件)を評価して真なら第2引数を、偽なら第3引数のそれぞれ評価結果を返す。
	 * @param env 環境
	 * @param arguments 引数
	 * @return 条件に応じて選ばれた引数の評価結果
	 */
	@Override
	public Expression apply(Environment env, Pair arguments) {
		// Arguments arrive unevaluated and only the chosen branch is evaluated. Any value except
		// null and FALSE counts as true, including 0.
		Expression condition = Expressions.eval(env, arguments.head);
		Expression expression;
		if (BooleanValue.isTrue(condition)) {
			// 第2引数を評価
			expression = Expressions.eval(env, arguments.tail.head);
		}
		else {
			// 第3引数を評価
			expression = Expressions.eval(env, arguments.tail.tail.head);
		}
		
		return expression;
	}
	
	/**
	 * 特殊フォームであることを表明する。
	 * @return 常に true （特殊フォーム = 引数を強制評価しない）
	 */
	@Override
	public boolean isSpecialForm() {
		return true;
	}
}
