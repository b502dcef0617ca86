/*
 * A list cell linking a head element to the rest of the list, with a null tail ending it;
 * evaluating a Pair calls its head as a procedure on its tail.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class Pair extends AbstractExpression {
	final Expression head;
	final Pair tail;
	
	/**
	 * コンストラクタ。
	 * @param head 先頭要素
	 * @param tail 残りのリスト
	 */
	public Pair(Expression head, Pair tail) {
		this.head = head;
		this.tail = tail;
	}
	
	/**
	 * 評価をする。
	 * @param env Environment（Scope が構成されている）
	 * @return 評価された値
	 */
	@Override
	public final Expression evaluate(Environment env) {
		Expression h = Expressions.eval(env, head);
		if (h == null || !(h instanceof Procedure)) {
			throw new EvalException("should be function: " + head);
		}
		Procedure procedure = (Procedure)h;
		// Special forms get the raw tail; others get a new list of the evaluated arguments.
		return procedure.apply(env, procedure.isSpecialForm() ? tail : Expressions.toList(Expressions.evalArgs(env, tail)));
	}
	
	/**
	 * 自身の構造を表す文字列を返す。
	 * 評価前の Pair の状態を表すものとしても使える。
	 */
	@Override
	public final String toString() {
		String s = "";
		Pair w;
		for (w = this; w != null; w = w.tail) {
			s += " " + w.head;
		}
		// substring(1) drops the leading space added before the first element.
		return  "(" + s.substring(1) + ")";
	}
}
