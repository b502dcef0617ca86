/*
 * A continuous slider whose layout and drawing come from a TempoSliderRenderer built from the same
 * XML attributes.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class TempoSlider extends ContinuousSliderView {
	
	public TempoSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutAdapter(new TempoSliderRenderer(this, context, attrs));
	}
	
}
