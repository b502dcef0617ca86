/*
 * Entry point of a small Lisp-like expression language used by layout attributes. It holds the
 * builtin scope, parses source text into Expression trees, evaluates them, and converts between
 * Java lists and Pair chains. parse and parseLet both run a Tokenizer and Parser over a
 * StringReader, and eval wraps any failure in an EvalException that names the expression.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class Expressions {
	/**
	 * Shared builtin bindings, pushed first into every WeightLayout's solver; true and false are
	 * bound to the boolean constants rather than to procedures.
	 */
	public static final Scope BUILTINS = new ScopeBuilder()
		.put("+", new SumFunction())
		.put("-", new MinusOperator())
		.put("*", new MultiplyOperator())
		.put("/", new DivideOperator())
		.put("%", new ModuloOperator())
		.put(">=", new GreaterEqualOperator())
		.put("<=", new LessEqualOperator())
		.put(">", new GreaterOperator())
		.put("<", new LessOperator())
		.put("==", new EqualsFunction())
		.put("not", new NotFunction())
		.put("and", new AndFunction())
		.put("or", new OrFunction())
		.put("nullp", new NullpFunction())
		.put("lambda", new LambdaFunction())
		.put("if", new IfOperator())
		.put("progn", new BeginOperator())
		.put("true", BooleanValue.TRUE)
		.put("false", BooleanValue.FALSE)
		.build();
	
	public static final int toInt(Expression v) {
		// Throws ClassCastException for a non-integer value and NullPointerException for null.
		return ((IntegerValue)v).value;
	}
	
	static ArgumentBinder wrapCall(Pair signature) {
		return new ListArgumentBinder(signature);
	}
	
	public static final Expression parse(final String value) {
		// A null source gives a null expression, which eval in turn returns as null.
		if(value == null)
			return null;

		try {
			Tokenizer tokens = new Tokenizer(new StringReader(value));
			Parser parser = new Parser(tokens);
			return parser.parseExpression();
		} catch(IOException ex) {
			throw new EvalException(ex);
		}
	}	
	
	public static Expression eval(Environment env, Expression expr) {
		try {
			// Catching Throwable turns even runtime errors from evaluation into EvalException,
			// with the expression in the message.
			return expr == null ? null : expr.evaluate(env);
		} catch(Throwable e) {
			throw new EvalException("eval failure: " + expr, e);
		}
	}
	
	/**
	 * Evaluates the elements in order into a raw list, keeping one result per element.
	 */
	static List evalArgs(Environment env, Pair args) {
		List results = new ArrayList();
		while(args != null) {
			results.add(eval(env, args.head));
			args = args.tail;
		}
		return results;
	}
	
    /**
     * Reads a let attribute as a sequence of (symbol expr) pairs and returns a factory with the
     * symbols and their unevaluated initializers in matching order; null input gives null, meaning
     * no let frame.
     */
    public static LetScopeFactory parseLet(final String letSrc) {
		if(letSrc != null) {
			Tokenizer tokens = new Tokenizer(new StringReader(letSrc));
			Parser parser = new Parser(tokens);
		
			List symbols = new ArrayList();
			List init = new ArrayList();
			
			while(!parser.isEof() ) {
				Expression e;
				try {
					e = parser.parseExpression();
				} catch(IOException ex) {
					throw new EvalException(ex);
				}
				// A null parse result ends the sequence early.
				if(e == null)
					break;

				if(e instanceof Pair) {
					Pair pair = (Pair)e;
					if(pair.head instanceof Symbol) {
						symbols.add((Symbol)pair.head);
						// Only the first element after the symbol is kept, so (w (+ 1 2)) stores
						// symbol w with initializer (+ 1 2).
						init.add(pair.tail.head);
						System.out.println("frame: " + (Symbol)pair.head);
					} else {
						throw new EvalException("should be symbol: " + pair.head);
					}
				} else {
					throw new EvalException("'let' should be ['(' <symbol> <expr> ')']*: " + e);
				}
			}
			return new LetScopeFactory(symbols, init);
		} else {
			return null;
		}
	}
	
	/**
	 * Builds the chain back to front so the Pair list keeps the original order; an empty list
	 * yields null.
	 */
	static Pair toList(List list) {
		Pair results = null;
		for(int i = list.size() - 1; i >= 0; --i)
			results = new Pair((Expression) list.get(i), results); 
		return results;
	}
}
