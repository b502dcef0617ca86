/*
 * Runs an easing forward through apply; WeightedEasing uses it for forward lookups.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ class ForwardEvaluator implements Evaluator {
	public float evaluate(Easing easing, float ratio) {
		return easing.apply(ratio);
	}
}
