package jp.selvedex.avsoft.android.btapp.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;

/**
 * 式の文字列をトークンに分割する。
 */
class Tokenizer {
	static final int EOF = -2;
	static final int NUMBER = 2;
	static final int SYMBOL = 3;
	static final int EOL = 1;
	static final int PAREN = 4;
	
	final Reader reader;
	final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	int tokenType;
	int parenChar;
	
	// 未知のトークン情報
	static final int UNKNOWN = -1;
	
	/** 直前に読み取った数値 */
	int number;
	
	/** 直前に読み取ったシンボル名 */
	String text;
	
	/**
	 * コンストラクタ。
	 * @param reader Reader
	 */
	Tokenizer(Reader reader) {
		// peekChar and readNumber rely on mark and reset for lookahead, so a Reader without mark
		// support is rejected.
		if (!reader.markSupported()) {
			throw new EvalException("tokenizer require markSupported Reader");
		}
		this.reader = reader;
	}
	
	/**
	 * 次のトークンを返す。
	 * @return トークン情報
	 * @throws IOException
	 */
	int nextToken() throws IOException {
		skipWhitespace();
		// Order matters. Numbers are tried before symbols because any non-digit, non-paren
		// character starts a symbol, including '+' and '-'.
		if (isEof()) {
			// 「ファイル末尾」
			return (this.tokenType = EOF);
		}
		else if (isNewline()) {
			// 改行の場合
			return (this.tokenType = EOL);
		}
		else if (readParen()) {
			// カッコの場合
			return (this.tokenType = PAREN);
		}
		else if (readNumber()) {
			// 数値の場合
			return (this.tokenType = NUMBER);
		}
		else if (readSymbol()) {
			// シンボルの場合（文字列扱い）
			return (this.tokenType = SYMBOL);
		}
		else {
			// 未定義の場合
			return (this.tokenType = UNKNOWN);
		}
	}
	
	/**
	 * 引数が次の条件にあるか。
	 * ・数字ではない
	 * ・カッコではない
	 * @param ch 対象の文字情報
	 * @return 上記条件に一致するならtrue
	 */
	boolean isSymbolChar(int ch) {
		return !isDigit(ch) && !isParen(ch);
	}

	/**
	 * ファイルの終端に達しているか。
	 * @return ファイルの終端に達しているならtrue
	 * @throws IOException
	 */
	boolean isEof() throws IOException {
		return peekChar() == -1;
	}

	/**
	 * 引数が数字に該当するか。
	 * @param ch 対象の文字情報
	 * @return 数字に該当するならtrue
	 */
	boolean isDigit(int ch) {
		// indexOf(-1) finds nothing, so end of input (-1) is never a digit.
		return "0123456789".indexOf(ch) >= 0;
	}

	/**
	 * 次の文字が改行文字か。
	 * @return 改行文字に該当するならtrue
	 * @throws IOException
	 */
	boolean isNewline() throws IOException {
		return peekChar() == '\n';
	}

	/**
	 * 引数が数値の先頭になり得る文字かを確認する。
	 * @param ch 対象の文字情報
	 * @return 該当するならtrue
	 */
	boolean isNumberChar(int ch) {
		return "0123456789-+".indexOf(ch) >= 0;
	}

	/**
	 * 数値トークンを読み取り、number に保持する。
	 * @return 対象が数値に該当する場合はtrue
	 * @throws IOException
	 */
	boolean readNumber() throws IOException {
		boolean b = false;
		// Two characters of lookahead decide whether a sign starts a number: "-5" is a number,
		// while "-x" or a lone "-" is a symbol.
		reader.mark(2);
		int ch1 = reader.read();
		int ch2 = reader.read();
		reader.reset();
		if (isNumberChar(ch1)) {
			// 符号の直後が数字でなければ数値ではない
			if ((ch1 == '+' || ch1 == '-') && !isDigit(ch2)) {
				return false;
			}
			this.buffer.reset();
			this.buffer.write(reader.read());
			// Stops at the first non-digit, so "12abc" yields 12 and then the symbol "abc".
			while (isDigit(peekChar())) {
				this.buffer.write(reader.read());
			}
			// A value outside int range, such as 2147483648, throws NumberFormatException.
			this.number = Integer.parseInt(this.buffer.toString());
			b = true;
		}
		
		return b;
	}

	/**
	 * 引数が括弧(paren)に該当するか。
	 * @param ch 対象の文字情報
	 * @return 括弧の場合に true
	 */
	boolean isParen(int ch) {
		return "()".indexOf(ch) >= 0;
	}

	/**
	 * シンボルトークンを読み取り、text に保持する。
	 * @return 対象がシンボルに該当する文字の場合はtrue
	 * @throws IOException
	 */
	boolean readSymbol() throws IOException {
		boolean b = false;
		int ch;
		if (isSymbolChar(peekChar())) {
			StringBuilder sb = new StringBuilder();
			// 終端・改行・括弧・空白が現れるまで読み取ってバッファに保持する
			sb.append((char) reader.read());
			while (true) {
				ch = peekChar();
				// A symbol may contain digits after its first character, so "a1" is one symbol.
				// "foo)" stops before ')'.
				if (ch != -1 && ch != '\n' && !isParen(ch) && !isWhitespace(ch)) {
					reader.skip(1);
					sb.append((char) ch);
				}
				else {
					break;
				}
			}
			this.text = sb.toString();
			b = true;
		}
		return b;
	}

	/**
	 * Whitespace に該当する文字か。
	 * @param ch 対象の文字情報
	 * @return 該当するならtrue
	 */
	boolean isWhitespace(int ch) {
		return ch >= 0 && ch <= 0x20;
	}

	/**
	 * 次の文字が括弧の場合は読み取り、parenChar に保持する。
	 * @return 括弧だった場合に true
	 * @throws IOException
	 */
	boolean readParen() throws IOException {
		int ch = peekChar();
		boolean b = isParen(ch);
		if (b) {
			reader.skip(1);
			this.parenChar = ch;
		}
		return b;
	}

	/**
	 * 入力ストリームの次の1文字を、読み取り位置を進めずに返す。
	 * @return 次の文字（終端の場合は -1）
	 * @throws IOException
	 */
	int peekChar() throws IOException {
		int ch;
		reader.mark(1);
		ch = reader.read();
		// reset undoes the read, so the next read returns the same character.
		reader.reset();
		return ch;
	}

	/**
	 * ホワイトスペース（文字コード上での空白文字）をスキップする。
	 * @throws IOException
	 */
	void skipWhitespace() throws IOException {
		while (isWhitespace(peekChar())) {
			reader.skip(1);
		}
	}
}
