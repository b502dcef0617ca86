/*
 * Supplies the time thumb's RangeScale inputs, reaching the renderer through the owning
 * TimeValueMapper: the view's aspect ratio and the cursor drawable's size, with a fixed scale of
 * 1.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TimeThumbMetrics extends RangeScale {
	final TimeValueMapper owner;

	TimeThumbMetrics(TimeValueMapper owner) {
		this.owner = owner;
	}
	
	@Override
	protected float size() {
		return TimeSlider.aspectRatio(
				owner.renderer.slider.getWidth(),
				owner.renderer.slider.getHeight());
	}

	@Override
	protected float offset() {
		return owner.renderer.cursorStyle.getSize();
	}

	@Override
	protected float scale() {
		return 1;
	}
}
