package jp.selvedex.avsoft.android.btapp.common;

/**
 * 式を解析するためのインターフェイス。
 */
public interface Expression {
	/**
	 * 指定したスコープ（環境）で該当の式について結果を評価する<br>
	 * 自身を伝播する Pair については再帰的に各要素にリダイレクトしており、
	 * Symbol は対応する値を紐付ける（スコープからその内容を取得するリダイレクトの場合あり）
	 * @param env Environment（スコープ）
	 * @return 評価された値
	 */
	Expression evaluate(Environment env);
}
