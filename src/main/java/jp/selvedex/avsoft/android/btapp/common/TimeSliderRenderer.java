/*
 * Lays out and draws a time slider whose track runs from railLeft to railRight at y
 * backgroundCenterY. draw paints the left layer, the rail layer, the right layer and then the
 * cursor, so later layers cover earlier ones. The helper objects take this renderer and read its
 * attribute fields and colours when they run. For that reason setTrackColorA and setTrackColorB
 * only store the colour and call invalidate.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import jp.selvedex.avsoft.android.btapp.R;

public class TimeSliderRenderer extends SliderLayoutBase {
	final TimeSlider slider;
	final Easing gradient = MultiCursorView.defaultMarkRenderer;
	final RectMapper positionMapping = new TimeValueMapper(this);
	final SegmentProjector trackMetrics = new TimeTrackMetrics(this);
	private final MarkRenderer cursorLayer = new TimeSliderMarkRenderer(this);
	private final RectMapper scaledMapping =
			new CenteredRectMapper(positionMapping, 3, 2);
	private final MarkRenderer leftLayer = new DualMarkRenderer(this);
	private final MarkRenderer rightLayer = new EdgeMarkRenderer(this);
	final Series palette = new CurveMapping(this);
	private final MarkRenderer railLayer = new ThumbMarkRenderer(this);
	final float backgroundHeight;
	final float backgroundCenterY;
	final float trackHeight;
	final float edgeWidth;
	final float edgeHeight;
	final float railLeft;
	final float railRight;
	int trackColorA;
	int trackColorB;
	int edgeColor;
	
	public TimeSliderRenderer(TimeSlider slider,
			Context context,
			AttributeSet attrs) {
		super(slider, context, attrs);
		this.slider = slider;
		// When attributes are absent, the defaults are: background 0.8 centred at 0.4, track 0.2,
		// edge marks 0.01 by 0.8, a rail from 0.125 to 0.875, cyan and magenta track colours and a
		// grey edge.
		backgroundHeight = TimeSlider.getFloatAttribute(attrs, "backgroundH", 0.8f);
		backgroundCenterY = TimeSlider.getFloatAttribute(attrs, "backgroundCenterY", 0.4f);
		trackHeight = TimeSlider.getFloatAttribute(attrs, "trackH", 0.2f);
		edgeWidth = TimeSlider.getFloatAttribute(attrs, "edgeW", 0.01f);
		edgeHeight = TimeSlider.getFloatAttribute(attrs, "edgeH", 0.8f);
		// TimeTrackMetrics uses railL and railR as the track's x start and end, so by default the
		// track covers the middle 0.75 of the width (0.875 − 0.125).
		railLeft = TimeSlider.getFloatAttribute(attrs, "railL", 0.125f);
		railRight = TimeSlider.getFloatAttribute(attrs, "railR", 0.875f);
		trackColorA = TimeSlider.getColorAttribute(attrs, "trackColorA",
				Color.CYAN);
		trackColorB = TimeSlider.getColorAttribute(attrs, "trackColorB",
				Color.MAGENTA);
		edgeColor = TimeSlider.getColorAttribute(attrs, "edgeColor",
				Color.GRAY);

		setBackgroundResId(R.drawable.fy14_btapp_android_p_239);
		setCursorResId(R.drawable.fy14_btapp_android_p_203);
	}
	
	@Override
	protected final Easing easing() {
		return gradient;
	}

	@Override
	public final void draw(MultiCursorView target, Canvas canvas) {
		// This order is the stacking order; moving cursorLayer earlier would let the rail or edges
		// cover the cursor.
		leftLayer.draw(canvas);
		railLayer.draw(canvas);
		rightLayer.draw(canvas);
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

	public final void setTrackColorA(int color) {
		this.trackColorA = color;
		slider.invalidate();
	}
	
	public final void setTrackColorB(int color) {
		this.trackColorB = color;
		slider.invalidate();
	}
}
