package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;

public class BtAppDiscreteSliderView extends DiscreteSliderView {
	
	public BtAppDiscreteSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutAdapter(createLayout(context, attrs));
	}
	
	/**
	 * The default layout is wrapped before use as the adapter.
	 */
	private final Draggable createLayout(Context context, AttributeSet attrs) {
		return wrapLayout(createDefaultLayout(context, attrs));
	}
	
}
