/*
 * A discrete slider whose layout and drawing come from an ABSliderAdapter built from the same XML
 * attributes.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class ABSlider extends DiscreteSliderView {
	public ABSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutAdapter(new ABSliderAdapter(this, context, attrs));
	}
}
