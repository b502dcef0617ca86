package jp.selvedex.avsoft.android.btapp.common;

/**
 * 比較演算子を司る。
 * 比較方法は、各子クラスの compare メソッドで実装される。
 */
abstract class ComparisonOperator extends Procedure {
	/**
	 * この ComparisonOperator が行う比較（子クラスで実装する）。
	 * @param i1 第1引数
	 * @param i2 第2引数
	 * @return 比較して真なら true
	 */
	abstract boolean compare(int i1, int i2);
	
	/**
	 * 引数を先頭から順次比較する。
	 * 比較が途中で偽になればその時点で FALSE を、そのまま最後まで真となれば TRUE を返す。
	 * @param env 環境
	 * @param arguments 引数
	 * @return TRUE または FALSE
	 */
	@Override
	public final Expression apply(Environment env, Pair arguments) {
		// Needs at least one argument, and a single argument gives TRUE. Adjacent pairs are
		// compared, stopping at the first failure, so (< 1 3 2) gives FALSE.
		int i1 = ((IntegerValue)arguments.head).value;
		int i2;
		arguments = arguments.tail;
		for (; arguments != null; arguments = arguments.tail) {
			i2 = ((IntegerValue)arguments.head).value;
			if (!compare(i1, i2)) {
				return BooleanValue.FALSE;
			}
			i1 = i2;
		}
		
		return BooleanValue.TRUE;
	}
}
