/*
 * A slider cursor that copies its SliderOptions at construction and supplies AbstractDraggable's
 * three parts. The value line is a ViewArc through the view centre at the options' angle, and hit
 * rectangles come from a CenteredRectMapper over the ViewRange. The easing is reversed when the
 * options say so. Thumb and track drawable slots share one ThumbStates, so state and callback
 * changes reach both. draw paints the shadow, track and label layers in that order.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class SliderView extends AbstractDraggable {
	/**
	 * ViewRange and ViewArc only store this in their constructors and read host, thumbState and
	 * degrees when called, so building them before the constructor body runs still works.
	 */
	final SizedRectLayout valueSource = new ViewRange(this);
	final ArcBounds angleSource = new ViewArc(this);
	final Series seriesSource = new SeriesSource(this);
	private final RectMapper trackMapper;
	private final MarkRenderer trackPainter;
	private final MarkRenderer labelPainter;
	final Painter thumbPainter = new ThumbPainter(this);
	private final MarkRenderer shadowPainter;
	final float degrees;
	private final ThumbStates drawables;
	final MultiCursorView host;
	final StateHolder thumbState;
	final StateHolder trackState;
	final float markRatioDown;
	final boolean backgroundVisible;
	final float cursorRatio;
	final Easing easing;
	final float markRatioUp;
	final int markColor;
	final boolean markVisible;
	final float backgroundWidth;
	final float backgroundHeight;

	public SliderView(MultiCursorView host, SliderOptions options, Easing easing) {
		super();

		this.labelPainter = new PainterSet(this);
		this.shadowPainter = new ValuePainterSource(this);
		// Scales the ViewRange rectangle by 2 on both axes about its centre.
		this.trackMapper = new CenteredRectMapper(valueSource, 2, 2);
		this.trackPainter = new TrackPainterSource(this);
		this.host = host;
		drawables = new ThumbStates(host);
		thumbState = drawables.newState();
		trackState = drawables.newState();
		degrees = options.degrees;
		// When reverse is set, the easing is wrapped in ReversedEasing, so values run the other
		// way along the line.
		this.easing = options.reverse ? new ReversedEasing(easing) : easing;
		backgroundVisible = options.backgroundVisible;
		markVisible = options.markVisible;
		backgroundWidth = options.backgroundWidth;
		backgroundHeight = options.backgroundHeight;
		this.markRatioDown = options.markRatioDown;
		this.markRatioUp = options.markRatioUp;
		this.markColor = options.markColor;
		// Only the resource ids are stored here; ThumbDrawable loads each drawable on its first
		// getDrawable call.
		thumbState.setResId(options.cursorResId);
		trackState.setResId(options.backgroundResId);
		this.cursorRatio = options.cursorRatio;
	}

	@Override
	protected final Easing easing() {
		return easing;
	}

	@Override
	protected final RectMapper rectMapper() {
		return trackMapper;
	}

	@Override
	public final void setCallback(Drawable.Callback callback) {
		drawables.setCallback(callback);
	}

	public final void setDrawable(Drawable drawable) {
		thumbState.setDrawable(drawable);
	}

	protected int layerCount() {
		return 0;
	}

	/**
	 * Host height times the first series entry's end value; for example, height 600 and end value
	 * 0.1 give 60.
	 */
	public final float trackHeight() {
		float f = host.getHeight();
		float y = seriesSource.endValueAt(0);
		return y * f;
	}
	
	public final void draw(MultiCursorView host, Canvas canvas) {
		shadowPainter.draw(canvas);
		trackPainter.draw(canvas);
		labelPainter.draw(canvas);
	}

	@Override
	public final void setState(int[] stateSet) {
		drawables.setState(stateSet);
	}

	@Override
	protected final Mapping mapping() {
		return angleSource;
	}
}
