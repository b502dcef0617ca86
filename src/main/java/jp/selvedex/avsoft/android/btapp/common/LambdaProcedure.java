package jp.selvedex.avsoft.android.btapp.common;

/**
 * ラムダ式を使って定義した関数の実態。
 */
class LambdaProcedure extends Procedure {
	/** 定義 */
	final LambdaFunction definition;
	/** 実引数を関数定義の引数に束縛するオブジェクト */
	private final ArgumentBinder binder;
	/** 関数本体の式 */
	private final Pair body;
	
	/**
	 * コンストラクタ。
	 * @param definition 定義
	 * @param binder 実引数を関数定義の引数に束縛するオブジェクト
	 * @param body 関数本体の式
	 */
	LambdaProcedure(LambdaFunction definition, ArgumentBinder binder, Pair body) {
		this.definition = definition;
		this.binder = binder;
		this.body = body;
	}
	
	/**
	 * 実引数を関数定義の引数に束縛し、本体の式を評価する。
	 * @param env 環境
	 * @param arguments 実引数
	 * @return 評価の結果
	 */
	@Override
	public final Expression apply(Environment env, Pair arguments) {
		// 引数を関数定義の引数に束縛する
		env.push(binder.bind(arguments));
		
		// Each body expression is evaluated in order; the last result is returned, or null for an
		// empty body.
		Expression last = null;
		for (Pair p = body; p != null; p = p.tail) {
			last = Expressions.eval(env, p.head);
		}
		
		// Removes the argument scope pushed above so the caller's bindings are visible again.
		env.pop();
		
		return last;
	}
}
