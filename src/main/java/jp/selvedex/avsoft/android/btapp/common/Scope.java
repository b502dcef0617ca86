package jp.selvedex.avsoft.android.btapp.common;

/**
 * Callers check matches before get, as ScopedEnvironment does.
 */
public interface Scope {
	/**
	 * 引数が指定した Symbol を有するか。
	 * @param symbol 対象の Symbol
	 * @return 指定した Symbol を有するならtrue
	 */
	boolean matches(Symbol symbol);
	/**
	 * 指定した Symbol の値を取得する。
	 * @param symbol 対象の Symbol
	 * @return 対象の値
	 */
	Expression get(Symbol symbol);
}
