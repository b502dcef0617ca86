package jp.selvedex.avsoft.android.btapp.common;

public class Symbol extends AbstractExpression {
	final String name;
	
	/**
	 * コンストラクタ。
	 * @param name シンボル名
	 */
	public Symbol(String name) {
		this.name = name;
	}
	
	/**
	 * 評価を行う。Environment に含まれている Scope から、紐付いている値をチェックして取得する。
	 * @param env Environment（Scope が構成されている）
	 * @return 評価された値（Expression クラスインスタンス）
	 */
	@Override
	public final Expression evaluate(Environment env) {
		// Resolved on every evaluation through the environment, so the innermost scope binding
		// that name wins.
		return env.lookup(this);
	}
	
	/**
	 * 自身のシンボル名を返す。
	 */
	@Override
	public final String toString() {
		return name;
	}
}
