package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class BtAppDiscreteSliderView extends DiscreteSliderView {
	
	public BtAppDiscreteSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutAdapter(createLayout(context, attrs));
	}
	
	/**
	 * The default cursor view, built from this view's attributes, is used as the adapter.
	 */
	private final Draggable createLayout(Context context, AttributeSet attrs) {
		return createCursorView(createStyle(context, attrs));
	}
	
}
