package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 値を後から追加できる Scope。
 */
public class MutableScope implements Scope {
	/** バインド対象オブジェクト */
	private final Map bindings = new HashMap();
	
	/**
	 * コンストラクタ。
	 */
	public MutableScope() {
	}
	
	/**
	 * 指定した引数をバインド対象オブジェクトに追加する。
	 * @param name 名前
	 * @param value 値
	 */
	public void put(String name, Expression value) {
		// A later put for the same name replaces the earlier value.
		this.bindings.put(name, value);
	}

	/**
	 * 指定した引数をバインド対象オブジェクトに追加する。
	 * @param symbol シンボルオブジェクト
	 * @param value 値
	 */
	public void put(Symbol symbol, Expression value) {
		this.bindings.put(symbol.name, value);
	}
	
	/**
	 * 指定された Symbol をバインド対象が有するか。
	 * @return バインド対象が有するならtrue
	 */
	@Override
	public final boolean matches(Symbol symbol) {
		return this.bindings.containsKey(symbol.name);
	}
	
	/**
	 * 指定された Symbol を基にバインド対象から有する値を取得する。
	 * @param symbol シンボルオブジェクト
	 * @return 対応する値。有さない場合はnull
	 */
	@Override
	public final Expression get(Symbol symbol) {
		// Returns null both for a missing name and for a name bound to null. matches tells them
		// apart.
		return (Expression)this.bindings.get(symbol.name);
	}
}
