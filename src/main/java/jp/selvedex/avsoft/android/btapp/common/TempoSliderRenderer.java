/*
 * Lays out and draws a tempo slider from a background part, a coloured track, three tick marks and
 * a cursor, painted in that order so each later layer sits above the earlier ones. The helper
 * objects take this renderer and read its fields and styles when they run, so the setters only
 * change a style or colour and call invalidate. trackMetrics runs across the width, inset by half
 * the thumb width, at y backgroundCenterY. It feeds the tick positions and is also returned from
 * mapping().
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TempoSliderRenderer extends SliderLayoutBase {
	final TempoSlider slider;
	/**
	 * Composite of two MultiCursorView.defaultMarkRenderer instances.
	 */
	private final Easing gradient = new WeightedEasing(
			new Easing[]{MultiCursorView.defaultMarkRenderer, MultiCursorView.defaultMarkRenderer},
			new float[]{1, 1},
			new float[]{1, 2});
	final RectMapper positionMapping = new TempoValueMapper(this);
	final SizedRectLayout thumbMetrics = new TempoThumbMetrics(this);
	/**
	 * This must be initialised before markLayer; TempoMarkLayer's constructor reads
	 * renderer.trackMetrics and would get null otherwise.
	 */
	final Mapping trackMetrics = new TempoTrackMetrics(this);
	private final MarkRenderer cursorLayer =
			new TempoCursorLayer(this);
	private final RectMapper scaledMapping =
			new CenteredRectMapper(positionMapping, 3, 2);
	/**
	 * The order of these field initialisers matters, because each layer is built from this partly
	 * constructed renderer.
	 */
	private final MarkRenderer markLayer = new TempoMarkLayer(this);
	private final MarkRenderer trackLayer = new TempoTrackLayer(this);
	final float backgroundHeight;
	final float backgroundCenterY;
	final float markWidth;
	final float markHeight;
	int markColor;
	int trackColor;
	private final MarkRenderer backgroundLayer;
	
	public TempoSliderRenderer(TempoSlider slider, Context context,
			AttributeSet attrs) {
		super(slider, context, attrs);
		this.slider = slider;
		// When attributes are missing, the defaults are: background 0.8 centred at 0.45, marks
		// 0.01 wide and 0.5 tall, white marks and a cyan track.
		backgroundHeight = TempoSlider.getFloatAttribute(attrs, "backgroundH", 0.8f);
		backgroundCenterY = TempoSlider.getFloatAttribute(attrs, "backgroundCenterY", 0.45f);
		markWidth = TempoSlider.getFloatAttribute(attrs, "markW", 0.01f);
		markHeight = TempoSlider.getFloatAttribute(attrs, "markH", 0.5f);
		markColor = TempoSlider.getColorAttribute(attrs, "markColor",
				Color.WHITE);
		trackColor = TempoSlider.getColorAttribute(attrs, "trackColor",
				Color.CYAN);
		// This is created after the attributes are read because it needs backgroundCenterY and
		// backgroundHeight.
		backgroundLayer = createPart(
				0.5f, backgroundCenterY, 1, backgroundHeight);
	}
	
	@Override
	protected final Easing easing() {
		return gradient;
	}

	public final void setLeftDrawable(Drawable b) {
		// This replaces the background drawable, not the cursor drawable, and then requests a
		// redraw.
		backgroundStyle.setDrawable(b);
		slider.invalidate();
	}
	
	@Override
	public final void draw(MultiCursorView target, Canvas canvas) {
		backgroundLayer.draw(canvas);
		trackLayer.draw(canvas);
		markLayer.draw(canvas);
		cursorLayer.draw(canvas);
	}

	@Override
	protected final Mapping mapping() {
		return trackMetrics;
	}

	public final void setRightDrawable(Drawable b) {
		// This replaces the cursor drawable used by TempoCursorShapeSource.
		cursorStyle.setDrawable(b);
		slider.invalidate();
	}

	@Override
	protected final RectMapper rectMapper() {
		return scaledMapping;
	}

	public final void setTrackColor(int color) {
		// TempoTrackColorSource reads trackColor at draw time, so storing it and invalidating is
		// enough.
		this.trackColor = color;
		slider.invalidate();
	}
}
