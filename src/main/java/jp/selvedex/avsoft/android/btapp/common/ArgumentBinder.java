package jp.selvedex.avsoft.android.btapp.common;

/**
 * ラムダ式を使った関数が実引数を仮引数に束縛するためのインターフェイス。
 */
public interface ArgumentBinder {
	/**
	 * 指定された実引数を適切な形で仮引数に束縛する。
	 * @param arguments 実引数
	 * @return 束縛結果の Scope
	 */
	Scope bind(Pair arguments);
}
