package jp.selvedex.avsoft.android.btapp.callback;

/**
 * 
 * 汎用処理結果コールバック。
 * 
 */
public class ResultCallback {
	/**
	 * 呼び元から渡された値を使って処理を行う.<br>
	 * <br>
	 * @param result　処理結果
	 */
	public void onResult(Boolean result){}
}
