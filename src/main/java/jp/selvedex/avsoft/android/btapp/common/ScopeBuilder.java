package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;
import java.util.Map;

/**
 * ArgumentBinder が使用する Scope 構築用のビルダー
 */
public class ScopeBuilder {
	/** 対応する MapScope のバインディング情報 */
	Map bindings;
	
	/**
	 * コンストラクタ。
	 */
	public ScopeBuilder() {
	}
	
	/**
	 * バインディングのオブジェクトを返す。まだ非生成の場合は生成してから返す。
	 * @return バインディングのオブジェクト
	 */
	Map getMap() {
		// The map is created lazily, so each build starts from a fresh map.
		if (bindings == null) {
			bindings = new HashMap();
		}
		return bindings;
	}
	
	/**
	 * 指定した引数をバインド対象オブジェクトに追加する。
	 * @param name 名前
	 * @param value 値
	 * @return バインド対象オブジェクト
	 */
	public ScopeBuilder put(String name, Expression value) {
		getMap().put(name, value);
		return this;
	}
	
	/**
	 * 指定した引数をバインド対象オブジェクトに追加する。
	 * @param symbol シンボルオブジェクト
	 * @param value 値
	 * @return バインド対象オブジェクト
	 */
	public ScopeBuilder put(Symbol symbol, Expression value) {
		return put(symbol.name, value);
	}
	
	/**
	 * バインド対象オブジェクトをビルド（MapScope化）して返す。
	 * @return MapScope化したバインド対象オブジェクト
	 */
	public Scope build() {
		Map b = getMap();
		// Clearing leaves the map to the built scope alone. Later puts start a new map instead of
		// changing it.
		bindings = null;
		return new MapScope(this, b);
	}
}
