package jp.selvedex.avsoft.android.btapp.common;

/**
 * 複数の式を順次評価できるようにするラッパー。
 * （式として、必要な式を引数としてスペース区切りで列挙すると、先頭から順に評価される）
 */
class BeginOperator extends Procedure {
	/**
	 * コンストラクタ。
	 */
	BeginOperator() {
	}

	/**
	 * 引数を先頭から順次評価し、最後の引数の評価結果を返す。
	 * @param env 環境
	 * @param arguments 引数
	 * @return 最後の引数の評価結果
	 */
	@Override
	public Expression apply(Environment env, Pair arguments) {
		// Arguments arrive unevaluated and run left to right in the current environment. With no
		// arguments the result is null.
		Expression expression = null;
		for (; arguments != null; arguments = arguments.tail) {
			expression = Expressions.eval(env, arguments.head);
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
