package jp.selvedex.avsoft.android.btapp.common;

/**
 * Integer配列のプリファレンスを扱うためのユーティリティクラス。
 */
public class IntegerArrayPreference extends ArrayPreference {
	/**
	 * コンストラクタ。
	 * @param prefName プリファレンス名
	 * @param value プリファレンス値
	 * @param defaultValue デフォルト値
	 */
	public IntegerArrayPreference(String prefName, Integer[] value, Integer defaultValue) {
		// defaultValue fills elements missing from storage, and value is the initial array.
		super(prefName, value, defaultValue);
	}
	
	/**
	 * 指定されたInteger値を保存する。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value Integer値
	 */
	protected final void writeInteger(PrefsWriter writer, String prefName, Integer value) {
		// value is unboxed, so a null element throws NullPointerException.
		writer.writeInt(prefName, value);
	}
	
	/**
	 * 配列の要素をInteger値として保存する。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	@Override
	protected void writeElement(PrefsWriter writer, String prefName, Object value) {
		writeInteger(writer, prefName, (Integer)value);
	}
	
	/**
	 * 指定されたプリファレンスのInteger値を読み取る。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @param defaultValue デフォルト値
	 * @return 読み取った値
	 */
	protected final Integer readInteger(PreferenceReader reader, String prefName, Integer defaultValue) {
		// The default is unboxed as well and must not be null. The result is boxed into an
		// Integer.
		return reader.getInt(prefName, defaultValue);
	}
	
	/**
	 * 指定されたプリファレンスの配列要素を読み取る。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @param defaultValue デフォルト値
	 * @return 読み取った値
	 */
	@Override
	protected Object readElement(PreferenceReader reader, String prefName, Object defaultValue) {
		return readInteger(reader, prefName, (Integer)defaultValue);
	}
	
	/**
	 * Integer型の配列を指定サイズで生成して返す。
	 * @param length 配列サイズ
	 * @return 生成したInteger型の配列
	 */
	protected final Integer[] newIntegerArray(int length) {
		return new Integer[length];
	}
	
	/**
	 * Object型の配列を指定サイズで生成して返す。
	 * @param length 配列サイズ
	 * @return 生成したObject型の配列
	 */
	@Override
	protected Object[] newArray(int length) {
		// Returning Integer[] lets the read value be cast back to Integer[].
		return newIntegerArray(length);
	}

	
	/**
	 * 値をInteger型の配列で取得する。
	 * @return Integer型の配列
	 */
	@Override
	public Integer[] getValue() {
		return (Integer[]) super.getValue();
	}
}
