/*
 * A discrete slider with two thumbs, A and B, that share one change listener. setProgressA and
 * setProgressB set a thumb's value and redraw the view.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class TimeSlider extends DiscreteSliderView {
	
	private final DiscreteThumbListener changeListener = new TimeSliderNoopListener(this);
	
	/**
	 * Both thumbs are created by field initializers, so they exist before the constructor body
	 * attaches the listener to them.
	 */
	private final DiscreteThumb sliderA = createThumb();
	
	private final DiscreteThumb sliderB = createThumb();
	
	public TimeSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		sliderA.setListener(changeListener);
		sliderB.setListener(changeListener);
		setLayoutAdapter(new TimeSliderRenderer(this, context, attrs));
	}
	
	public final void setProgressA(int progress) {
		sliderA.setValue(progress);
		invalidate();
	}

	public final void setProgressB(int progress) {
		sliderB.setValue(progress);
		invalidate();
	}
}
