package jp.selvedex.avsoft.android.btapp.common;

/**
 * 割り算を行う。
 */
class DivideOperator extends Procedure {
	/**
	 * 第1引数の値を第2引数の値で割る。
	 * @param env 環境
	 * @param arguments 引数
	 * @return 計算の結果
	 */
	@Override
	public final Expression apply(Environment env, Pair arguments) {
		int p = ((IntegerValue)arguments.head).value;
		int q = ((IntegerValue)arguments.tail.head).value;
		// Truncates toward zero, so 7 / -2 is -3. A zero divisor throws ArithmeticException.
		return new IntegerValue(p/q);
	}
}
