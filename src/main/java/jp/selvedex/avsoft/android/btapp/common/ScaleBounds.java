package jp.selvedex.avsoft.android.btapp.common;

/* package */ class ScaleBounds extends ScaleBase {
	final ABSliderAdapter host;

	/* package */ ScaleBounds(ABSliderAdapter host) {
		this.host = host;
	}

	@Override
	protected float offset(float pivotX, float pivotY) {
		// Depends only on pivotY. For example, pivot 0.25 gives 0.25.
		return 0.5f - pivotY;
	}
	
	@Override
	protected RectMapper rectMapper() {
		return host.layout;
	}

	@Override
	protected float size(float actualWidth, float actualHeight) {
		// Ignores the actual sizes and uses layout width times host scale.
		return host.layout.getWidth() * host.scale;
	}
}
