package jp.selvedex.avsoft.android.btapp.common;

/**
 * 複数のプリファレンス項目を内包する場合はこのクラスを継承する。<br>
 * 内包するプリファレンス項目をまとめて復元・保存する。
 */
public abstract class RestorableGroup extends StorableGroup implements Restorable {
	/**
	 * 保存プリファレンス情報を読み込む。
	 * @param reader プリファレンスリーダー
	 * @param prefName プリファレンス名
	 */
	@Override
	public final void read(PreferenceReader reader, String prefName) {
		// Every item reads with the same prefName, in the order getItems returns.
		for (PrefSyncable item : getItems()) {
			item.read(reader, prefName);
		}
	}
}
