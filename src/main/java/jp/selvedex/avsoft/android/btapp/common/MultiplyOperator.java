package jp.selvedex.avsoft.android.btapp.common;

/**
 * 掛け算を行う。
 */
class MultiplyOperator extends Procedure {
	/**
	 * 引数の値を順次掛け合わせる。
	 * @param env 環境
	 * @param arguments 引数
	 * @return 計算の結果
	 */
	@Override
	public final Expression apply(Environment env, Pair arguments) {
		// Starts at 1, so no arguments give 1. Int overflow wraps silently.
		int r = 1;
		int n;
		for (Pair p = arguments; p != null; p = p.tail) {
			n = ((IntegerValue)p.head).value;
			r *= n;
		}
		return new IntegerValue(r);
	}
}
