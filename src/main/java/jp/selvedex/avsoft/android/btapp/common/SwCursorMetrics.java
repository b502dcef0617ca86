/*
 * Describes the SW slider's track bounds with no rotation, the full 0–1 height and centre (0.5,
 * 0.5). The x range is inset at each end by half the current thumb width: for example, a thumb
 * width of 0.2 gives x bounds 0.1 to 0.9.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SwCursorMetrics extends ArcBounds {
	final SwSliderRenderer renderer;

	SwCursorMetrics(SwSliderRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected float aspect() {
		// Recomputed from the view's current size on every call, so layout changes need no update
		// here.
		return SwSlider.aspectRatio(renderer.slider.getWidth(),
				renderer.slider.getHeight());
	}

	@Override
	protected float angle() {
		return 0;
	}

	@Override
	protected float minX() {
		return renderer.thumbMetrics.getWidth() * 0.5f;
	}

	@Override
	protected float maxX() {
		return 1 - renderer.thumbMetrics.getWidth() * 0.5f;
	}

	@Override
	protected float minY() {
		return 0.f;
	}

	@Override
	protected float maxY() {
		return 1.f;
	}

	@Override
	protected float centerX() {
		return 0.5f;
	}

	@Override
	protected float centerY() {
		return 0.5f;
	}
}
