/*
 * Comparison operator that is true when its two integer operands are equal.
 */
package jp.selvedex.avsoft.android.btapp.common;

class EqualsFunction extends ComparisonOperator {
	@Override
	boolean compare(int lhs, int rhs) {
		return lhs == rhs;
	}
	EqualsFunction() { }
}
