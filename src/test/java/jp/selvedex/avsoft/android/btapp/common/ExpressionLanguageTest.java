/*
 * Plain JUnit tests, with no Robolectric, of the prefix expression language. Sources are parsed
 * with Expressions.parse and evaluated against a ScopedEnvironment, a stack of frames that holds
 * the builtins at the bottom. Tests push further frames (MutableScope or let scopes). A name is
 * looked up in the innermost frame first, which is how a let binding hides an outer one.
 * Evaluation errors come wrapped in EvalException, so the checks read the message of the innermost
 * cause, while parse errors are checked directly.
 */
package jp.selvedex.avsoft.android.btapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * The layout expression language (the one WeightLayout reads its attributes with), run on the
 * builtins frame as a WeightLayout's solver starts.
 */
public class ExpressionLanguageTest {

	private ScopedEnvironment env;

	@Before
	public void setUp() {
		env = new ScopedEnvironment();
		// Each test starts with only the builtins frame; the tests push any other frames they
		// need.
		env.push(Expressions.BUILTINS);
	}

	private Expression run(String source) {
		// Parses and then evaluates against the current frame stack, so the frames pushed so far
		// decide which names resolve.
		return Expressions.eval(env, Expressions.parse(source));
	}

	private int runInt(String source) {
		return Expressions.toInt(run(source));
	}

	/** Message of the innermost cause, where eval's wrapping ends. */
	private static String rootMessage(Throwable e) {
		// Follows getCause to the end, since eval may wrap the failure in several layers.
		while (e.getCause() != null) {
			e = e.getCause();
		}
		return e.getMessage();
	}

	@Test
	public void arithmeticFollowsTheBuiltinsRules() {
		assertEquals(6, runInt("(+ 1 2 3)"));
		assertEquals(24, runInt("(* 2 (+ 3 -1) 6)"));
		// Division truncates toward zero (7 / 2 gives 3), and % takes the sign of the dividend (-7
		// % 2 gives -1), as Java does.
		assertEquals(3, runInt("(/ 7 2)"));
		assertEquals(-1, runInt("(% -7 2)"));
		// "-" subtracts every argument from 0.
		assertEquals(-8, runInt("(- 5 3)"));
		// Only the first expression of the source is kept.
		assertEquals(1, runInt("1 (+ 2 3)"));
	}

	@Test
	public void comparisonsChainOverAdjacentPairs() {
		// Every adjacent pair is compared: in (< 1 3 2), 1 < 3 holds but 3 < 2 does not, so the
		// result is FALSE.
		assertSame(BooleanValue.TRUE, run("(< 1 2 3)"));
		assertSame(BooleanValue.FALSE, run("(< 1 3 2)"));
		assertSame(BooleanValue.TRUE, run("(>= 3 3 1)"));
		assertSame(BooleanValue.FALSE, run("(== 2 2 3)"));
		// Only FALSE and null are false: 0 counts as true.
		assertSame(BooleanValue.TRUE, run("(and 0 true)"));
		// (nullp 1) is FALSE because 1 is not null, so both arguments of or are false.
		assertSame(BooleanValue.FALSE, run("(or false (nullp 1))"));
	}

	@Test
	public void ifEvaluatesOnlyTheChosenBranch() {
		MutableScope parent = new MutableScope();
		// Binds the name to a null Expression, so (nullp parent-w) is true and the if gives 100.
		parent.put("parent-w", (Expression) null);
		env.push(parent);
		assertEquals(100, runInt("(if (nullp parent-w) 100 parent-w)"));
		// The branch not taken names an unknown symbol and is never looked up.
		assertEquals(5, runInt("(if (> 2 1) 5 no-such-name)"));
		// 0 is not FALSE or null, so the then-branch 7 is chosen.
		assertEquals(7, runInt("(if 0 7 8)"));
	}

	@Test
	public void lambdaBindsItsParametersForTheBody() {
		assertEquals(7, runInt("((lambda (x y) (+ x y)) 3 4)"));
		// progn evaluates each form and returns the last: 3 * 2 is discarded and 3 * 3 gives 9.
		assertEquals(9, runInt("((lambda (x) (progn (* x 2) (* x x))) 3)"));
		// The parameter frame is popped again after the call.
		try {
			run("(progn ((lambda (x) x) 1) x)");
			fail();
		} catch (EvalException e) {
			assertEquals("symbol not found: x", rootMessage(e));
		}
	}

	@Test
	public void letBindingsSeeEarlierOnesAndHideOuterNames() {
		MutableScope outer = new MutableScope();
		outer.put("a", new IntegerValue(40));
		env.push(outer);
		// A let source lists its pairs without enclosing parentheses, and newlines count as
		// spaces. Bindings are evaluated in order: a = 1, b = a + 1 = 2, c = 2 * 1 * 10 = 20.
		LetScopeFactory let = Expressions.parseLet("(a 1) (b (+ a 1))\n(c (* b a 10))");
		// createScope takes the current environment, so the binding expressions can see the
		// builtins and the outer frame.
		env.push(let.createScope(env));
		assertEquals(1, runInt("a"));
		assertEquals(2, runInt("b"));
		assertEquals(20, runInt("c"));
		// Popping the let frame makes the outer a = 40 visible again.
		env.pop();
		assertEquals(40, runInt("a"));
		// A null let source gives no factory rather than an empty one.
		assertNull(Expressions.parseLet(null));
	}

	@Test
	public void unknownSymbolIsReported() {
		try {
			run("(+ 1 width)");
			fail();
		} catch (EvalException e) {
			assertEquals("symbol not found: width", rootMessage(e));
		}
	}

	@Test
	public void badSourcesAreRejected() {
		try {
			Expressions.parse("(+ 1 (* 2 3)");
			fail();
		} catch (EvalException e) {
			// Parse errors arrive unwrapped, so getMessage is read directly.
			assertEquals("lack of ')'", e.getMessage());
		}
		try {
			run("(1 2)");
			fail();
		} catch (EvalException e) {
			assertEquals("should be function: 1", rootMessage(e));
		}
		try {
			Expressions.parseLet("(1 2)");
			fail();
		} catch (EvalException e) {
			assertEquals("should be symbol: 1", e.getMessage());
		}
		try {
			Expressions.parseLet("a");
			fail();
		} catch (EvalException e) {
			assertTrue(e.getMessage().startsWith("'let' should be"));
		}
		// A sign only starts a number when a digit follows, so "-x" is a symbol.
		try {
			run("-x");
			fail();
		} catch (EvalException e) {
			assertEquals("symbol not found: -x", rootMessage(e));
		}
		// An empty list parses to null.
		assertNull(Expressions.parse("()"));
	}
}
