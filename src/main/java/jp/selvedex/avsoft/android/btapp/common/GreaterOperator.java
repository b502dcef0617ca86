package jp.selvedex.avsoft.android.btapp.common;

/**
 * ～より大きい
 */
class GreaterOperator extends ComparisonOperator {
	/**
	 * コンストラクタ。
	 */
	GreaterOperator() {
	}
	
	/**
	 * 第1引数が第2引数より大きい場合に true を返す。
	 * @param i1 第1引数
	 * @param i2 第2引数
	 * @return i1 > i2 なら true
	 */
	@Override
	boolean compare(int i1, int i2) {
		// Strict: equal neighbours fail, so (> 3 3) is FALSE and (> 3 2 1) is TRUE.
		return i1 > i2;
	}
}
