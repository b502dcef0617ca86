package jp.selvedex.avsoft.android.btapp.common;

/**
 * ～より小さい
 */
class LessOperator extends ComparisonOperator {
	/**
	 * コンストラクタ。
	 */
	LessOperator() {
	}
	
	/**
	 * 第1引数が第2引数より小さい場合に true を返す。
	 * @param i1 第1引数
	 * @param i2 第2引数
	 * @return i1 < i2 なら true
	 */
	@Override
	boolean compare(int i1, int i2) {
		// Strict: (< 1 2 3) is TRUE, while (< 1 1) is FALSE.
		return i1 < i2;
	}
}
