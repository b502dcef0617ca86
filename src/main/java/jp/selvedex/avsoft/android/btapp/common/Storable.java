package jp.selvedex.avsoft.android.btapp.common;

/**
 * 各種ユーティリティによるプリファレンス値の保存・復元を実現するためのインターフェイス。
 */
public interface Storable {
	/**
	 * プリファレンス値を保存する。
	 * @param writer 保存先のプリファレンスオブジェクト
	 * @param prefName プリファレンス名
	 */
	void write(PrefsWriter writer, String prefName);
}
