/*
 * Projects time values onto a horizontal segment from railLeft to railRight at y
 * backgroundCenterY. Unlike the tempo track, it does not inset by the thumb width. With the
 * default rails, x runs from 0.125 to 0.875.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TimeTrackMetrics extends SegmentProjector {
	final TimeSliderRenderer renderer;

	TimeTrackMetrics(TimeSliderRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected float aspect() {
		return TimeSlider.aspectRatio(renderer.slider.getWidth(),
				renderer.slider.getHeight());
	}

	@Override
	protected float startX() {
		return renderer.railLeft;
	}

	@Override
	protected float endX() {
		return renderer.railRight;
	}

	@Override
	protected float startY() {
		return renderer.backgroundCenterY;
	}

	@Override
	protected float endY() {
		return startY();
	}
}
