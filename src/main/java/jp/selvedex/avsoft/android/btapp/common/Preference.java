package jp.selvedex.avsoft.android.btapp.common;

public abstract class Preference implements PrefSyncable {
	
	private final String key;
	private Object value;
	
	/**
	 * コンストラクタ。
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	public Preference(String prefName, Object value) {
		this.key = prefName;
		this.value = value;
	}
	
	/**
	 * 保有している値をプリファレンスから読み取る。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 * @return プリファレンスから読み取った値
	 */
	protected abstract Object readValue(PreferenceReader reader, String prefName, String value);
	
	/**
	 * 保有している値をプリファレンスに保存する。
	 * @param writer PrefWriter
	 * @param prefName プリファレンス名
	 * @param value 値
	 */
	protected abstract void writeValue(PrefsWriter writer, String prefName, String value, Object obj);
	
	/**
	 * プリファレンスから値を読み取る。
	 * @param reader PreferenceReader
	 * @param prefName プリファレンス名
	 */
	@Override
	public final void read(PreferenceReader reader, String prefName) {
		// key becomes the value argument of readValue, so subclasses build keys from prefName and
		// key. afterRead runs once the new value is set.
		setValue(readValue(reader, prefName, key));
		afterRead();
	}
	
	/**
	 * 値をプリファレンスに保存する。
	 * @param writer PreferenceWriter
	 * @param prefName プリファレンス名
	 */
	@Override
	public final void write(PrefsWriter writer, String prefName) {
		beforeWrite();
		// beforeWrite runs first so a subclass can adjust the value before getValue is saved.
		writeValue(writer, prefName, key, getValue());
	}

	/**
	 * 指定されたオブジェクトが自身の同じクラスかを判断する。
	 * @param obj 指定するオブジェクト
	 * @return 指定したオブジェクトが自身の同じクラスの場合、trueを返す
	 */
	public boolean canEqual(Object obj) {
		// Preference同士の比較を想定
		return obj != null && getClass().equals(obj.getClass());
	}
	
	/**
	 * プリファレンスから読み取り完了時に処理を行う。
	 */
	protected void afterRead() {
	}

	/**
	 * プリファレンスに保存する前に処理を行う。
	 */
	protected void beforeWrite() {
	}

	/**
	 * 引数の値をこの Preference 項目の値として設定する。
	 * @param valueParam 設定する値
	 */
	public void setValue(Object valueParam) {
		this.value = valueParam;
	}

	/**
	 * 各Preferenceの値を取得する。
	 * @return PreferenceのObject型の値
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 指定したオブジェクトが自身の同じクラスかを判断する。
	 * @param obj 指定したオブジェクト
	 * @return 自身のクラスと指定したオブジェクトが同じクラスの場合、trueを返す
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(getClass().isInstance(obj))) {
			return false;
		}
		Preference rht = (Preference)getClass().cast(obj);
		// Both sides must be the exact same class, checked in both directions through canEqual.
		return rht.canEqual(this)
				&& (key == null ? rht.key == null : key.equals(rht.key))
				&& (value == null ? rht.value == null : value.equals(rht.value));
	}
	
	/**
	 * キーと値に対応する hash を返す。
	 * @return キーと値の hash 値の排他的論理和。null の情報は 0 として扱う。
	 */
	@Override
	public int hashCode() {
		// XOR of the key and value hashes. Equal hashes cancel, e.g. key and value both "a" give
		// 0. The result changes after setValue.
		int hc = 0;
		if (this.key != null) {
			hc ^= this.key.hashCode();
		}
		if (this.value != null) {
			hc ^= this.value.hashCode();
		}
		return hc;
	}
}
