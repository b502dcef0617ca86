package jp.selvedex.avsoft.android.btapp.common;

/**
 * 引き算を行う。
 */
class MinusOperator extends Procedure {
	/**
	 * 0 から引数の値を順次引く。
	 * @param env 環境
	 * @param arguments 引数
	 * @return 計算の結果
	 */
	@Override
	public final Expression apply(Environment env, Pair arguments) {
		// Every argument, the first included, is subtracted from 0, so (- 5 3) gives -8.
		int r = 0;
		int n;
		for (Pair p = arguments; p != null; p = p.tail) {
			n = ((IntegerValue)p.head).value;
			r -= n;
		}
		return new IntegerValue(r);
	}
}
