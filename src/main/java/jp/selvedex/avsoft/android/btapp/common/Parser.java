/*
 * Turns the token stream into expressions one at a time: a number token becomes an IntegerValue,
 * any other word becomes a Symbol, and a parenthesised group becomes a list built by parsing each
 * element recursively until its ')'. A null result means either end of input or a closing
 * parenthesis.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class Parser {
	final Tokenizer tokenizer;
	
	/**
	 * コンストラクタ。
	 * @param tokenizer Tokenizer
	 */
	Parser(Tokenizer tokenizer) {
		this.tokenizer = tokenizer;
	}
	
	/**
	 * ファイルの終端に達しているか。
	 * @return ファイルの終端に達しているならtrue
	 */
	boolean isEof() {
		return tokenizer.tokenType == Tokenizer.EOF;
	}
	
	/**
	 * 解析して評価可能なオブジェクトとして返す。
	 * @return 解析結果の評価可能なオブジェクト。終端または閉じ括弧の場合は null
	 * @throws IOException
	 */
	Expression parseExpression() throws IOException {
		Expression d = null;
		loop:
		for (;;) {
			switch (tokenizer.nextToken()) {
			case Tokenizer.EOF:
				break loop;

			case Tokenizer.EOL:
				// Newline tokens carry no meaning, so parsing goes on with the next token.
				break;

			case Tokenizer.NUMBER:
				d = new IntegerValue(tokenizer.number);
				break loop;

			case Tokenizer.SYMBOL:
				d = new Symbol(tokenizer.text);
				break loop;

			case Tokenizer.PAREN:
				if (tokenizer.parenChar == ')') {
					break loop;
				}
				else if (tokenizer.parenChar == '(') {
					List token = new ArrayList();
					for (;;) {
						Expression expression = parseExpression();
						if (expression == null) {
							if (tokenizer.parenChar == ')') {
								// 閉じ括弧が見つかった
								tokenizer.parenChar = 0;
								break;
							}
							else if (tokenizer.tokenType == Tokenizer.EOF) {
								throw new EvalException("lack of ')'");
							}
						}
						token.add(expression);
					}
					d = Expressions.toList(token);
					break loop;
				}
				else {
					throw new EvalException("unexpected character: ')'");
				}

			default:
				throw new EvalException("unexpected token type: " + tokenizer.tokenType);
			}
		}

		return d;
	}
}
