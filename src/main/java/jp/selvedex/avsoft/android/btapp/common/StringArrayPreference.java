package jp.selvedex.avsoft.android.btapp.common;

/**
 * String配列のプリファレンスを扱うためのユーティリティクラス。
 */
public class StringArrayPreference extends ArrayPreference {
	
	/**
	 * コンストラクタ。
	 * @param prefName プリファレンス名
	 * @param value 値
	 * @param defaultValue デフォルト値
	 */
	public StringArrayPreference(String prefName, String[] value, String defaultValue) {
		// defaultValue is used for each element missing from storage, and value is the initial
		// array.
		super(prefName, value, defaultValue);
	}
	
	/**
	 * 指定されたString値を保存する。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	protected final void writeString(PrefsWriter writer, String prefName, String value) {
		writer.writeString(prefName, value);
	}
	
	/**
	 * 配列の要素をString値として保存する。
	 * @param writer PrefsWriter
	 * @param key プリファレンス名
	 * @param value 値
	 */
	@Override
	protected void writeElement(PrefsWriter writer, String key, Object value) {
		// Elements must be Strings; anything else throws ClassCastException.
		writeString(writer, key, (String)value);
	}
	
	/**
	 * 指定されたプリファレンスのString値を読み取る。
	 * @param reader PreferenceReader
	 * @param key キー
	 * @param defaultValue デフォルト値
	 * @return 読み取った値
	 */
	protected final String readString(PreferenceReader reader, String key, String defaultValue) {
		// The default is passed straight to the reader and used for missing keys.
		return reader.getString(key, defaultValue);
	}
	
	/**
	 * 指定されたプリファレンスの配列要素を読み取る。
	 * @param reader PreferenceReader
	 * @param key キー
	 * @param defaultValue デフォルト値
	 * @return 読み取った値
	 */
	@Override
	protected Object readElement(PreferenceReader reader, String key, Object defaultValue) {
		return readString(reader, key, (String)defaultValue);
	}
	
	/**
	 * String型の配列を指定サイズで生成して返す。
	 * @param length 配列サイズ
	 * @return 生成したString型の配列
	 */
	protected final String[] newStringArray(int length) {
		return new String[length];
	}
	
	/**
	 * Object型の配列を指定サイズで生成して返す。
	 * @param length 配列サイズ
	 * @return 生成したObject型の配列
	 */
	@Override
	protected Object[] newArray(int length) {
		// Returning String[] lets the read value be cast back to String[].
		return newStringArray(length);
	}

	
	/**
	 * 値をString型の配列で取得する。
	 * @return String型の配列
	 */
	@Override
	public String[] getValue() {
		return (String[]) super.getValue();
	}
}
