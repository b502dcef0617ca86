/*
 * Runs an easing backwards through applyInverse; WeightedEasing uses it for inverse lookups.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ class BackwardEvaluator implements Evaluator {
	public float evaluate(Easing easing, float ratio) {
		return easing.applyInverse(ratio);
	}
}
