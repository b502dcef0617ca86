package jp.selvedex.avsoft.android.btapp.common;

/**
 * 配列要素にアクセスするためのインターフェイス。
 */
public interface ArrayAccessor {
	
	/**
	 * 指定した情報のアクセスを読み取る。
	 * @param reader プリファレンスリーダー
	 * @param keyName キー名
	 * @return アクセスを読み取ったオブジェクト
	 */
	Object read(PreferenceReader reader, String keyName);
	
	/**
	 * 指定したサイズを持つ Array を生成して返す。
	 * @param length Array のサイズ
	 * @return 生成した Array
	 */
	Object[] newArray(int length);
}
