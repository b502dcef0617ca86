package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * let による Scope 生成・バインディング用のクラス。
 */
public class LetScopeFactory {
	final Map overrides = new HashMap();
	final List params;
	final List values;
	
	/**
	 * コンストラクタ。
	 * @param params let の引数に対応して与えた仮引数の List
	 * @param values let の引数に対応して与えた本体の List
	 */
	LetScopeFactory(List params, List values) {
		this.params = params;
		this.values = values;
	}
	
	/**
	 * 仮引数という名前の、本体を有する Scope を生成して返す。
	 * let の引数を使うと、その値が割り当てられる（仮引数という通称は使われているが、実態は変数の割り当て）。
	 * @param env 環境
	 * @return 生成した Scope
	 */
	public Scope createScope(Environment env) {
		MutableScope letScope = new MutableScope();
		int paramSize = params.size();
		int valueSize = values.size();
		// Parameters or values beyond the shorter list are ignored.
		int size = Math.min(paramSize, valueSize);

		// Pushed before evaluating, so a value can use names bound earlier in the same let: a=1,
		// then b=(+ a 1) gives b=2.
		env.push(letScope);
		for (int i = 0; i < size; i++) {
			// 仮引数のシンボル
			Symbol symbol = (Symbol)params.get(i);
			
			// 上書き値があればそれを評価して割り当てる
			if (overrides.containsKey(symbol.name)) {
				letScope.put(symbol, Expressions.eval(env, (Expression)overrides.get(symbol.name)));
			}
			else {
				Expression expression = (Expression)values.get(i);
				letScope.put(symbol, Expressions.eval(env, expression));
			}
		}
		env.pop();
		
		return letScope;
	}
}
