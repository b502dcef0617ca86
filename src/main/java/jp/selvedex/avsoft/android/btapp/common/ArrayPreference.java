package jp.selvedex.avsoft.android.btapp.common;

import java.util.Iterator;

/**
 * 配列要素のプリファレンスを扱うためのユーティリティクラス。
 */
public abstract class ArrayPreference extends Preference implements Iterable {
	
	/**
	 * Used for every element missing from storage, not for the array as a whole.
	 */
	private final Object defaultValue;

	/**
	 * コンストラクタ。
	 * @param key プリファレンスのキー
	 * @param value 値
	 * @param defaultValue 初期値
	 */
	public ArrayPreference(String key, Object[] value, Object defaultValue) {
		super(key, value);
		this.defaultValue = defaultValue;
	}
	
	/**
	 * 各サフィックスを読み取って連結し、Array形式に変換する。
	 * @param reader プリファレンスリーダー
	 * @param prefName プリファレンス名
	 * @return Array形式に変換後の配列
	 */
	protected final Object[] readArray(PreferenceReader reader, String prefName, String value) {
		// The length is stored under prefName+value, and element i under an indexed key built from
		// the same name. A stored length of 0 gives an empty array.
		int length = PrefUtils.getLength(reader, prefName + value);
		// The subclass supplies a typed array, e.g. Integer[], so the value keeps its element
		// type.
		Object ret[] = newArray(length);
		for (int i = 0; i < ret.length; i++) {
			ret[i] = readElement(reader, PrefUtils.indexedKey(prefName + value, i), this.defaultValue);
		}
		return ret;
	}
	
	/**
	 * プリファレンス名とサフィックスを連結した名前をキーとし、定義済の値を保存する。
	 * @param writer プリファレンスライター
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	protected final void writeArray(PrefsWriter writer, String prefName, String value, Object[] values) {
		// The length is written first so readArray knows how many indexed keys to read back.
		PrefUtils.writeLength(writer, prefName + value, values.length);
		for (int i = 0; i < values.length; i++) {
			writeElement(writer, PrefUtils.indexedKey(prefName + value, i), values[i]);
		}
	}
	
	/**
	 * 引数からサイズを指定した配列を生成する。
	 * @param size サイズ
	 * @return 指定サイズの配列
	 */
	protected abstract Object[] newArray(int size);
	
	/**
	 * 保有している値を読み取る。
	 * @param reader プリファレンスリーダー
	 * @param key キー
	 * @param defaultValue デフォルト値
	 * @return 読み取った値
	 */
	protected abstract Object readElement(PreferenceReader reader, String key, Object defaultValue);
	
	/**
	 * 各サフィックスを読み取ったデータに対応する値をプリファレンスに保存する。
	 * @param writer プリファレンスライター
	 * @param key キー
	 * @param value 値
	 */
	protected abstract void writeElement(PrefsWriter writer, String key, Object value);
	
	/**
	 * 保有している値を読み込む。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @param value 値
	 * @return 読み取った値
	 */
	@Override
	protected Object readValue(PreferenceReader reader, String prefName, String value) {
		return readArray(reader, prefName, value);
	}
	
	/**
	 * 保有している値を保存する。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	@Override
	protected void writeValue(PrefsWriter writer, String prefName, String value, Object obj) {
		// The value must be an Object[]; anything else throws ClassCastException.
		Object[] objs = (Object[])obj;
		writeArray(writer, prefName, value, objs);
	}
	
	/**
	 * Iteratorを取得する。
	 * @return ArrayPreferenceIterator
	 */
	@Override
	public final Iterator iterator() {
		return new ArrayPreferenceIterator(this);
	}
}
