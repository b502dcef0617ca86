package jp.selvedex.avsoft.android.btapp.common;

/**
 * 整数値を保持するクラス（Expression を継承）。
 */
public class IntegerValue extends AbstractExpression {
	/** 保持する整数値 */
	final int value;
	
	/**
	 * コンストラクタ。
	 * @param value 保持する整数値
	 */
	public IntegerValue(int value) {
		// Immutable. Arithmetic creates a new instance for each result rather than changing this
		// one.
		this.value = value;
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
	 * 自身の値を文字列形式で返す。
	 */
	@Override
	public String toString() {
		return "" + this.value;
	}
}
