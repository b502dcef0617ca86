package jp.selvedex.avsoft.android.btapp.common;

/**
 * 値の保存・復元を実現するクラスに、このインターフェイスを実装する。
 */
public interface Restorable extends Storable {
	/**
	 * プリファレンスの値を復元する。
	 * @param reader プリファレンスリーダー
	 * @param prefName プリファレンス名
	 */
	void read(PreferenceReader reader, String prefName);
}
