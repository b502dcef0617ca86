/*
 * Supplies the SW thumb's RangeScale inputs from live state: the view's aspect ratio, the cursor
 * drawable's size and the renderer's cursorWidth factor. All three are read on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SwThumbMetrics extends RangeScale {
	final SwSliderRenderer renderer;

	SwThumbMetrics(SwSliderRenderer renderer) {
		this.renderer = renderer;
	}
	@Override
	protected float size() {
		return SwSlider.aspectRatio(renderer.slider.getWidth(),
				renderer.slider.getHeight());
	}

	@Override
	protected float offset() {
		return renderer.cursorStyle.getSize();
	}

	@Override
	protected float scale() {
		return renderer.cursorWidth;
	}
}
