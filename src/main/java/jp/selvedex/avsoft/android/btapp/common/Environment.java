package jp.selvedex.avsoft.android.btapp.common;

/**
 * lookup returns the newest matching binding, and pop removes the most recently pushed scope.
 */
public interface Environment {
	/**
	 * スコープを管理しているスタックの先頭から対象の Symbol を管理しているか確認する。
	 * @param symbol 確認対象の Symbol
	 * @return 対象の Symbol を有するスコープがある場合はその値、ない場合は EvalException
	 */
	Expression lookup(Symbol symbol);
	/**
	 * 対象の Scope をスタックの先頭に積む。
	 * @param scope 対象の Scope
	 */
	void push(Scope scope);
	/**
	 * 対象の Scope をスタックの先頭から取り出す。
	 */
	void pop();
}
