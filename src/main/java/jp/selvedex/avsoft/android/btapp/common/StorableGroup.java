package jp.selvedex.avsoft.android.btapp.common;

public abstract class StorableGroup implements Storable {
	/**
	 * 複数のプリファレンス項目を保存する。
	 * @param writer プリファレンスライター
	 * @param prefName プリファレンス名
	 */
	@Override
	public final void write(PrefsWriter writer, String prefName) {
		// getItems is called on each write, and items write in that order with one prefName.
		for (PrefSyncable item : getItems()) {
			item.write(writer, prefName);
		}
	}
	
	/**
	 * 内包する全てのプリファレンス項目を有するArrayを生成して返す。
	 * @return 内包する全てのプリファレンス項目を有するArray
	 */
	protected abstract PrefSyncable[] getItems();
}
