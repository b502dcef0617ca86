/*
 * Lays out and draws a slider made of a background part and a cursor layer on top of
 * SliderLayoutBase. The helper objects all take this renderer and read its fields when they are
 * called. cursorMapping sizes the cursor through thumbMetrics, and that thumb width also insets
 * the track in trackMetrics. draw paints the background first and the cursor last, so the cursor
 * sits on top.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import jp.selvedex.avsoft.android.btapp.R;

public class SwSliderRenderer extends SliderLayoutBase {
	final SwSlider slider;
	private final Easing gradient = MultiCursorView.defaultMarkRenderer;
	float cursorWidth = 1;
	/**
	 * cursorMapping and thumbMetrics are package-visible because the helper classes read them
	 * through the renderer.
	 */
	final RectMapper cursorMapping = new SwValueMapper(this);
	final SizedRectLayout thumbMetrics = new SwThumbMetrics(this);
	private final ArcBounds trackMetrics = new SwCursorMetrics(this);
	private final MarkRenderer cursorLayer = new SwCursorLayer(this, true);
	/**
	 * scaledMapping wraps cursorMapping and is what rectMapper hands to the base class.
	 */
	private final RectMapper scaledMapping =
		new CenteredRectMapper(cursorMapping, 1, 1);
	private final MarkRenderer backgroundLayer;
	
	public SwSliderRenderer(SwSlider slider, Context context,
			AttributeSet attrs) {
		super(slider, context, attrs);
		this.slider = slider;
		float backgroundH = SwSlider.getFloatAttribute(attrs, "backgroundH", 0.8f);
		float backgroundCenterY = 
				SwSlider.getFloatAttribute(attrs, "backgroundCenterY", 0.4f);
		// thumbMetrics reads cursorWidth through scale() at draw time, so this value replaces the
		// initial 1 before any layout uses it.
		cursorWidth = SwSlider.getFloatAttribute(attrs, "cursorW", 1f);

		// This is built in the constructor, not at its declaration, because it needs
		// backgroundCenterY and backgroundH read from attrs.
		backgroundLayer = createPart(
				0.5f, backgroundCenterY, 1, backgroundH);
		setBackgroundResId(R.drawable.fy14_btapp_android_p_053);
		setCursorResId(R.drawable.fy14_btapp_android_p_052);
	}
	
	@Override
	protected final Easing easing() {
		return gradient;
	}

	public final void setThumb(Drawable b) {
		cursorStyle.setDrawable(b);
		// invalidate asks the view to redraw, so the new drawable appears.
		slider.invalidate();
	}
	
	@Override
	public final void draw(MultiCursorView target, Canvas canvas) {
		backgroundLayer.draw(canvas);
		cursorLayer.draw(canvas);
	}

	@Override
	protected final Mapping mapping() {
		return trackMetrics;
	}

	@Override
	protected final RectMapper rectMapper() {
		return scaledMapping;
	}
}
