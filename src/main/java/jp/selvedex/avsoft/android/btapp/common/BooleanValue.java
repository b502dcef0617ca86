package jp.selvedex.avsoft.android.btapp.common;

public class BooleanValue extends AbstractExpression {
	/** 共通のインスタンス（Flyweight パターンで）TRUE */
	public static final BooleanValue TRUE = new BooleanValue(true);
	/** 共通のインスタンス（Flyweight パターンで）FALSE */
	public static final BooleanValue FALSE = new BooleanValue(false);
	
	/**
	 * Only TRUE and FALSE exist because the constructor is private, so identity comparison is
	 * reliable.
	 */
	final boolean value;
	
	/**
	 * コンストラクタ。
	 * @param value 真偽値
	 */
	private BooleanValue(boolean value) {
		this.value = value;
	}
	
	/**
	 * 任意の値に対応する真偽値を返す。
	 * @param value 任意の値
	 * @return 対応する真偽値
	 */
	static BooleanValue valueOf(boolean value) {
		return value ? TRUE : FALSE;
	}
	
	/**
	 * 引数が真であるか。
	 * @param expression 引数
	 * @return 引数が非NULL、非偽である場合は true
	 */
	static boolean isTrue(Expression expression) {
		// equals is not overridden, so only the FALSE instance is false. 0 and every other value
		// count as true.
		return (expression != null) && (!FALSE.equals(expression));
	}
	
	/**
	 * 評価（自身を返す）。
	 * @param env Environment（使用なし）
	 * @return 評価の結果（自身）
	 */
	@Override
	public final Expression evaluate(Environment env) {
		return this;
	}
	
	/**
	 * 自身の真偽値を出力する。
	 */
	@Override
	public String toString() {
		return "" + this.value;
	}
}
