/*
 * A strategy that runs an easing in one direction on a ratio.
 */
package jp.selvedex.avsoft.android.btapp.common;

/* package */ interface Evaluator {
	float evaluate(Easing easing, float ratio);
}
