/*
 * Places the SW cursor rectangle, using thumbMetrics for its size, no horizontal shift and a
 * vertical offset of 0.5 minus the element height. For example, a height of 0.3 gives an offset of
 * 0.2.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SwValueMapper extends ScaleBase {
	final SwSliderRenderer renderer;

	SwValueMapper(SwSliderRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	protected float offsetX(float elementWidth, float elementHeight) {
		return 0;
	}

	@Override
	protected RectMapper rectMapper() {
		return renderer.thumbMetrics;
	}

	@Override
	protected float offsetY(float elementWidth, float elementHeight) {
		return 0.5f - elementHeight;
	}
}
