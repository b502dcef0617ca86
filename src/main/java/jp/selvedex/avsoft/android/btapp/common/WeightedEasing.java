/*
 * Joins several easings end to end. Each segment owns a share of the input axis set by weights and
 * a share of the output axis set by reverseWeights. apply finds the segment holding x by the
 * forward weights, runs that segment's easing on the position inside it and rescales the result
 * into the reverse-weight scale. applyInverse does the same with the weight roles swapped, using
 * each segment's inverse.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class WeightedEasing implements Easing {
	private final Easing[] segments;
	private final float[] weights;
	private static final Evaluator BACKWARD = new BackwardEvaluator();
	private final float[] reverseWeights;
	private final float reverseTotal;
	private static final Evaluator FORWARD = new ForwardEvaluator();
	private final float totalWeight;
	
	public WeightedEasing(Easing[] segments, float[] weightValues, float[] reverseWeightValues) {
		// Segments are copied and weights are rebuilt into new arrays, so later changes to the
		// caller's arrays have no effect.
		this.segments = new Easing[segments.length];
		System.arraycopy(segments, 0, this.segments, 0, this.segments.length);
		weights = new float[this.segments.length];
		float total = 0;
		for (int i = 0; i < weights.length; ++i) {
			// A missing weight array, or one shorter than segments, defaults the rest to 1, so
			// null gives equal shares.
			float weight = (weightValues != null && i < weightValues.length) ? weightValues[i] : 1;
			weights[i] = weight;
			total += weight;
		}
		totalWeight = total;
		reverseWeights = new float[this.segments.length];
		total = 0;
		for (int i = 0; i < reverseWeights.length; ++i) {
			float weight = (reverseWeightValues != null && i < reverseWeightValues.length) ? reverseWeightValues[i] : 1;
			reverseWeights[i] = weight;
			total += weight;
		}
		reverseTotal = total;
	}

	private float sumBefore(float[] weights, int index) {
		float result = 0;
		for (int i = 0; i < index; ++i) {
			result += weights[i];
		}
		return result;
	}
	
	// Finds the segment containing the ratio and maps it into the other weight scale.
	private float evaluate(float[] weights, float[] otherWeights, float totalWeight, float reverseTotal, float ratio, Evaluator evaluator) {
		float segmentRatio = 0;
		float sum = 0;
		int index = -1;
		for (int i = 0; i < weights.length; ++i) {
			float weight = weights[i] / totalWeight;
			// Example: weights 1 and 3 (total 4) with reverse weights 1 and 1. Ratio 0.5 passes
			// the first quarter and lands in segment 1 at (0.5 - 0.25) / 0.75 = 1/3. The result is
			// (1 * f(1/3) + 1) / 2, where f is segment 1's easing.
			if (ratio <= sum + weight) {
				index = i;
				segmentRatio = (ratio - sum) / weight;
				break;
			} else {
				sum += weight;
			}
		}
		// A ratio past every segment, such as above 1, yields 1.
		return (index < 0) ? 1 : ((otherWeights[index]*evaluator.evaluate(segments[index], segmentRatio) + sumBefore(otherWeights, index)) / reverseTotal);
	}
	
	public final float apply(float x) {
		return evaluate(weights, reverseWeights, totalWeight, reverseTotal, x, FORWARD);
	}
	
	public final float applyInverse(float y) {
		return evaluate(reverseWeights, weights, reverseTotal, totalWeight, y, BACKWARD);
	}

}
