package jp.selvedex.avsoft.android.btapp.common;

/**
 * List で実引数を受け取る ArgumentBinderの単純な実装。
 */
class ListArgumentBinder implements ArgumentBinder {
	/** List 形式の仮引数 */
	private final Pair params;
	
	/**
	 * コンストラクタ。
	 * @param params List 形式の仮引数
	 */
	ListArgumentBinder(Pair params) {
		this.params = params;
	}
	
	/**
	 * 実引数を先頭から順に仮引数のシンボルに紐付けた Scope を生成する。
	 * @param arguments 実引数
	 * @return 生成した Scope
	 */
	@Override
	public Scope bind(Pair arguments) {
		Pair a = arguments;
		Pair p = params;
		ScopeBuilder builder = new ScopeBuilder();
		// Pairing stops at the shorter list: extra arguments are dropped and extra parameters stay
		// unbound. Each parameter must be a Symbol.
		for (; p != null && a != null; p = p.tail, a = a.tail) {
			builder.put((Symbol)p.head, a.head);
		}
		return builder.build();
	}
}
