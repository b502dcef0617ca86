package jp.selvedex.avsoft.android.btapp.common;

/**
 * <= 演算子。整数値の比較を行い、第1引数が第2引数以下なら true を返す。
 */
class LessEqualOperator extends ComparisonOperator {
	/**
	 * コンストラクタ。
	 */
	LessEqualOperator() {
	}
	
	/**
	 * 第1引数が第2引数以下の場合に true を返す。
	 * @param i1 第1引数
	 * @param i2 第2引数
	 * @return i1 <= i2 なら true
	 */
	@Override
	boolean compare(int i1, int i2) {
		// Applied pairwise by ComparisonOperator: (<= 1 1 2) is TRUE and (<= 2 1) is FALSE.
		return i1 <= i2;
	}
}
