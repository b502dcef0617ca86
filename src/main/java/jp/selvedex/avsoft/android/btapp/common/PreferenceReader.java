package jp.selvedex.avsoft.android.btapp.common;

/**
 * アプリケーションのプリファレンス情報を読み込むためのインターフェイス。
 */
public interface PreferenceReader {
	/**
	 * Integer型でプリファレンスの情報を読み込む。
	 */
		public int getInt(String prefName, int defValue);
	/**
	 * Long型でプリファレンスの情報を読み込む。
	 */
		public long getLong(String prefName, long defValue);
	/**
	 * String型でプリファレンスの情報を読み込む。
	 */
		public String getString(String prefName, String defValue);
	/**
	 * Boolean型でプリファレンスの情報を読み込む。
	 */
		public boolean getBoolean(String prefName, boolean defValue);
}
