package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Like AspectLayout, but both weights must come from attributes; the ratio is never taken from a
 * background.
 */
public class AspectLayoutEx extends WeightLayout {
	public AspectLayoutEx(Context context, AttributeSet set) {
		super(context, set);

		if (!(isWeightWidth() && isWeightHeight())) {
			// Thrown during inflation, so a layout missing either weight fails at once.
			throw new RuntimeException("AspectLayoutEx require both x_weight and y_weight");
		}
	}

	private void measureAspect(float ratioX, float ratioY, int widthSpec, int heightSpec) {
		final int a = MeasureSpec.getSize(widthSpec);
		final int b = MeasureSpec.getSize(heightSpec);
		int largeWidth, largeHeight;
		boolean isUnspecifiedWidth = false, isUnspecifiedHeight = false;

		// get width measuring specification
		switch (MeasureSpec.getMode(widthSpec)) {
		case MeasureSpec.EXACTLY:
			largeWidth = a;
			break;
		case MeasureSpec.AT_MOST:
			isUnspecifiedWidth = true;
			largeWidth = 0;
			break;
		case MeasureSpec.UNSPECIFIED:
			isUnspecifiedWidth = true;
			largeWidth = 0;
			break;
		default:
			largeWidth = 0;
			break;
		}

		// get height measuring specification
		switch (MeasureSpec.getMode(heightSpec)) {
		case MeasureSpec.EXACTLY:
			largeHeight = b;
			break;
		case MeasureSpec.AT_MOST:
			isUnspecifiedHeight = true;
			largeHeight = 0;
			break;
		case MeasureSpec.UNSPECIFIED:
			isUnspecifiedHeight = true;
			largeHeight = 0;
			break;
		default:
			largeHeight = 0;
			break;
		}

		// both of width and height are not specified
		if (isUnspecifiedWidth && isUnspecifiedHeight) {

			// a ratio of width and height
			float ratiab = (float) a / b; 

			if (ratiab > ratioX / ratioY) {
				// if greater than ratio, then height is determined
				isUnspecifiedHeight = false;
				largeHeight = b;
			} else {
				// else then width is determined
				isUnspecifiedWidth = false;
				largeWidth = a;
			}
		}

		// both of width and height are specified
		if (!isUnspecifiedWidth && !isUnspecifiedHeight) {

			// a ratio of width and height
			float ratiab = (float) a / b;

			// When both sides are EXACTLY, both sizes remain as given and nothing is derived.
			if (ratiab < ratioX / ratioY) {
				// if smaller than ratio, then height is determined
				isUnspecifiedHeight = false;
				largeHeight = b;
			} else {
				// else then width is determined
				isUnspecifiedWidth = false;
				largeWidth = a;
			}
		}

		// if width is not specified
		if (isUnspecifiedWidth) {
			// With ratio 16:9 and height 90 this gives width 160.
			largeWidth = Math.round(ratioX * largeHeight / ratioY);
		}

		// if height is not specified
		if (isUnspecifiedHeight) {
			largeHeight = Math.round(ratioY * largeWidth / ratioX);
		}

		// measure this ViewGroup using real width and height
		measureWeightedChildren(largeWidth, largeHeight);

		// setting the dimension
		setMeasuredDimension(largeWidth, largeHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The constructor guarantees both weights, so there is no fallback path.
		measureAspect(getWeightW(), getWeightH(), widthMeasureSpec, heightMeasureSpec);
	}

}
