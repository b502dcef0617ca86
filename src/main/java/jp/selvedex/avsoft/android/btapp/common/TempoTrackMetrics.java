/*
 * Projects tempo values onto a horizontal segment at y backgroundCenterY, inset at each end by
 * half the thumb width. For example, a thumb width of 0.1 gives x from 0.05 to 0.95.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoTrackMetrics extends SegmentProjector {
	final TempoSliderRenderer renderer;

	TempoTrackMetrics(TempoSliderRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected float aspect() {
		return TempoSlider.aspectRatio(renderer.slider.getWidth(),
			renderer.slider.getHeight());
	}

	@Override
	protected float startX() {
		return renderer.thumbMetrics.getWidth() * 0.5f;
	}

	@Override
	protected float endX() {
		return 1 - renderer.thumbMetrics.getWidth() * 0.5f;
	}

	@Override
	protected float startY() {
		return renderer.backgroundCenterY;
	}

	@Override
	protected float endY() {
		// Returning startY keeps the segment horizontal, whatever backgroundCenterY is.
		return startY();
	}
}
