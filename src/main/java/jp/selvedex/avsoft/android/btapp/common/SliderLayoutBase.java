/*
 * Base layout for the slider views. It holds the view, a ThumbStates group with background and
 * cursor image states, a background color and a one-item cursor series. Subclasses supply easing,
 * mapping and rectangle mapping, and build slider segments through createPart. Drawable callbacks
 * and state changes are forwarded to the shared ThumbStates, and the image setters redraw the
 * view.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class SliderLayoutBase extends AbstractDraggable {
	
	final MultiCursorView view;
	
	protected final ThumbStates sliderDrawables;
	
	protected final StateHolder backgroundStyle;
	
	protected final StateHolder cursorStyle;
	
	protected int backgroundColor;

	protected final Series cursorState = new SliderCursorAdapter(this);

	public SliderLayoutBase(MultiCursorView view, Context context, AttributeSet attrs) {
		this.view = view;
		// Both styles come from this one group, so setCallback and setState reach the background
		// and the cursor images together.
		sliderDrawables = new ThumbStates(view);
		backgroundStyle = sliderDrawables.newState();
		cursorStyle = sliderDrawables.newState();
		// The attribute name is read exactly as spelled here.
		backgroundColor = MultiCursorView.getColorAttribute(attrs, "backgoundColor", 0xffcccccc);
		cursorStyle.setResId(MultiCursorView.getResourceAttribute(context, attrs, "cursor", 0));
		backgroundStyle.setResId(MultiCursorView.getResourceAttribute(context, attrs, "background", 0));
	}
	
	/**
	 * Builds a segment from a constant one-item series. width and height become the fixed size of
	 * its range transform.
	 */
	protected final MarkRenderer createPart(float len, float start, float width, float height) {
		Series pointSet = new ConstantSeries(1, len, start);
		return new SliderPart(this, pointSet, width, height);
	}
	
	/**
	 * Invalidating makes the new image appear on the next draw.
	 */
	public final void setBackgroundResId(int resId) {
		backgroundStyle.setResId(resId);
		view.invalidate();
	}
	
	@Override
	public final void setCallback(Drawable.Callback callback) {
		sliderDrawables.setCallback(callback);
	}
	
	@Override
	public final void setState(int[] states) {
		sliderDrawables.setState(states);
	}
	
	public final void setCursorResId(int resId) {
		cursorStyle.setResId(resId);
		view.invalidate();
	}
}
