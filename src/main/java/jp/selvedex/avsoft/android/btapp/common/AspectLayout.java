package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout that keeps the width-to-height ratio given by weightX and weightY.
 */
public class AspectLayout extends WeightedLayout {
	public AspectLayout(Context context, AttributeSet set) {
		super(context, set);
		
		// set width-height ratio from background given
		if (!(weightXSet && weightYSet)) {
			
			if (getBackground() != null) {
				final int intrinsicWidth = getBackground().getIntrinsicWidth();
				final int intrinsicHeight = getBackground().getIntrinsicHeight();

				if (weightXSet) {
					weightY = weightX * intrinsicHeight / intrinsicWidth;
				} else if (weightYSet) {
					weightX = weightY * intrinsicWidth / intrinsicHeight;
				} else {
					weightX = intrinsicWidth;
					weightY = intrinsicHeight;
				}

				// Both flags are set only when a background exists, so onMeasure uses the aspect
				// path only in that case.
				weightXSet = true;
				weightYSet = true;
			}
			
		}
	}

	/**
	 * AT_MOST is treated the same as UNSPECIFIED, so only an EXACTLY side is kept as given.
	 */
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
			
			// Wider room than the ratio makes height the limit; e.g. 300x100 room at ratio 2:1
			// gives height 100 and width 200.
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
			// With ratio 4:3 and height 300 this gives width 400.
			largeWidth = Math.round(ratioX * largeHeight / ratioY);
		}
		
		// if height is not specified
		if (isUnspecifiedHeight) {
			largeHeight = Math.round(ratioY * largeWidth / ratioX);
		}
		
		// measure this ViewGroup using real width and height
		measureWeighted(largeWidth, largeHeight);
		
		// setting the dimension
		setMeasuredDimension(largeWidth, largeHeight);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without both weights this measures like the base layout.
		if (weightXSet && weightYSet) {
			measureAspect(weightX, weightY, widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
