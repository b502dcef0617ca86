package jp.selvedex.avsoft.android.btapp.common;

public class BooleanPreference extends Preference {

	private final boolean defaultValue;
	
	/**
	 * コンストラクタ。
	 * @param prefName プリファレンスのキー
	 * @param value　初期値
	 */
	public BooleanPreference(String prefName, boolean value) {
		super(prefName, value);
		// Kept apart from the current value, so reads fall back to the constructor value even
		// after setValue.
		this.defaultValue = value;
	}
	
	/**
	 * プリファレンスの値を取得する（キー + サフィックス(suffix)を読み取って、プリファレンスリーダーより取得してBoolean型で返す）。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @return プリファレンスの値
	 */
	@Override
	protected Object readValue(PreferenceReader reader, String prefName, String prefSuffix) {
		return readBoolean(reader, prefName, prefSuffix);
	}
	
	/**
	 * プリファレンスに値を保存する（キー + サフィックス(suffix)の連結文字列を使い、プリファレンスライターを利用し、プリファレンスのキーに保存する）。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	@Override
	protected void writeValue(PrefsWriter writer, String prefName, String prefSuffix, Object value) {
		writeBoolean(writer, prefName, prefSuffix, (Boolean)value);
	}
	
	/**
	 * プリファレンスに値を保存する（キー + サフィックス(suffix)の連結文字列を使い、プリファレンスライターを利用し、プリファレンスのキーに保存する）。
	 * @param writer PrefsWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	protected void writeBoolean(PrefsWriter writer, String prefName, String prefSuffix, Boolean value) {
		// Stored under prefName + prefSuffix, e.g. "a." + "b" gives "a.b". A null value throws
		// NullPointerException on unboxing.
		writer.writeBoolean(prefName + prefSuffix, value);
	}
	
	/**
	 * プリファレンスから値を読み取る（キー + サフィックス(suffix)の連結文字列を使い、プリファレンスリーダーを利用する）。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @return 読み取った値
	 */
	protected Boolean readBoolean(PreferenceReader reader, String prefName, String prefSuffix) {
		return reader.getBoolean(prefName + prefSuffix, this.defaultValue);
	}

	/**
	 * The value as a Boolean, the type this preference stores.
	 */
	@Override
	public Boolean getValue() {
		return (Boolean) super.getValue();
	}
}
