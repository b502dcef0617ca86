package jp.selvedex.avsoft.android.btapp.common;

/**
 * Unchecked, so eval, parse and lookup can throw it without throws clauses.
 */
public class EvalException extends RuntimeException {
	/**
	 * コンストラクタ。
	 * @param cause (「原因」または「エラー」)
	 */
	EvalException(Exception cause) {
		super(cause);
	}
	
	/**
	 * コンストラクタ。
	 * @param message メッセージ本文
	 */
	EvalException(String message) {
		super(message);
	}
	
	/**
	 * コンストラクタ。
	 * @param message メッセージ本文
	 * @param cause (「原因」または「エラー」)
	 */
	EvalException(String message, Throwable cause) {
		super(message, cause);
	}
}
