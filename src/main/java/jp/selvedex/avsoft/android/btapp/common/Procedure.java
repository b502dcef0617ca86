package jp.selvedex.avsoft.android.btapp.common;

/**
 * 関数の評価や計算を行う。
 */
public abstract class Procedure extends AbstractExpression {
	/**
	 * 自身をそのまま返す。
	 * @param env Environment
	 * @return 自身
	 */
	@Override
	public final Expression evaluate(Environment env) {
		// Procedures evaluate to themselves, and Pair.evaluate then calls apply with the
		// arguments.
		return this;
	}
	
	/**
	 * 引数を評価し、戻り値を返す。
	 * @param env Environment
	 * @param args 引数
	 * @return 引数に対する戻り値
	 */
	public abstract Expression apply(Environment env, Pair args);
	
	/**
	 * 特殊フォームであるかを表明する。
	 * 特殊フォームの場合、引数は評価されずに apply に渡される。
	 * @return 基本は false （非特殊）
	 */
	public boolean isSpecialForm() {
		// By default the arguments are evaluated before apply.
		return false;
	}
}
