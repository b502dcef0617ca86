/*
 * Supplies the tempo thumb's RangeScale inputs: the view's aspect ratio and the cursor drawable's
 * size, read live, with a fixed scale of 1 in place of an attribute.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoThumbMetrics extends RangeScale {
	final TempoSliderRenderer renderer;

	TempoThumbMetrics(TempoSliderRenderer renderer) {
		this.renderer = renderer;
	}
	@Override
	protected float size() {
		return TempoSlider.aspectRatio(renderer.slider.getWidth(),
				renderer.slider.getHeight());
	}

	@Override
	protected float offset() {
		return renderer.cursorStyle.getSize();
	}

	@Override
	protected float scale() {
		return 1;
	}
}
