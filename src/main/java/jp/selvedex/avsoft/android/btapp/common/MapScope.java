package jp.selvedex.avsoft.android.btapp.common;

import java.util.Map;

class MapScope implements Scope {
	/** ScopeBuilder のオブジェクト */
	final ScopeBuilder builder;
	/** バインディングのオブジェクト */
	private final Map bindings;
	
	MapScope(ScopeBuilder builder, Map bindings) {
		this.builder = builder;
		this.bindings = bindings;
	}
	
	/**
	 * 指定された Symbol を自身のバインド対象が有するか確認する。
	 * @return 有するならtrue
	 */
	@Override
	public boolean matches(Symbol symbol) {
		// Lookup is by name, so distinct Symbol objects with equal names match the same binding.
		return bindings.containsKey(symbol.name);
	}
	
	/**
	 * 指定した Symbol の値を取得する。
	 * @param symbol シンボルオブジェクト
	 * @return 指定されたSymbolに対応する値
	 */
	@Override
	public Expression get(Symbol symbol) {
		return (Expression)bindings.get(symbol.name);
	}
}
