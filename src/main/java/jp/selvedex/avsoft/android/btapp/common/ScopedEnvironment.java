package jp.selvedex.avsoft.android.btapp.common;

import java.util.LinkedList;

/**
 * Scope（関数レベルなどで対応する束縛関係を管理するオブジェクト）を管理する環境を管理する。<br>
 * Scope は LinkedList に push/pop（先頭で追加/削除）される前提で、先頭から順次 lookup を実行する。
 */
public class ScopedEnvironment implements Environment {
	/** Scope のスタック */
	final LinkedList frames = new LinkedList();

	/**
	 * 親スコープを返す。
	 * @return 親スコープ。常に null を返す。
	 */
	public Environment getParent() {
		return null;
	}

	/**
	 * スコープを管理しているスタックの先頭から対象の Symbol を管理しているか確認する。
	 * @return 対象の Symbol を有するスコープがある場合はその値、ない場合は EvalException
	 */
	@Override
	public final Expression lookup(Symbol symbol) {
		// Frames run newest first, so an inner binding hides an outer one of the same name. Null
		// frames are skipped.
		for (Object frame : frames) {
			Scope scope = (Scope)frame;
			if (scope == null) {
				continue;
			}
			
			if (scope.matches(symbol)) {
				return scope.get(symbol);
			}
		}
		
		// 再帰的にコールされることで，入れ子構造のスコープに対応可能
		// 　しかし現状では getParent() が無効化されているので指定したシンボルが見つからない場合は例外が発生する
		Environment parent = getParent();
		if (parent == null) {
			throw new EvalException("symbol not found: " + symbol.name);
		}
		else {
			return parent.lookup(symbol);
		}
	}
	
	/**
	 * スコープをスタックに格納する。
	 * @param scope Scope
	 */
	@Override
	public final void push(Scope scope) {
		frames.push(scope);
	}
	
	/**
	 * スタックの先頭にあるスコープを取り出す。
	 */
	@Override
	public final void pop() {
		// pop on an empty stack throws NoSuchElementException, so every push needs one matching
		// pop.
		frames.pop();
	}
}
