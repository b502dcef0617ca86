package jp.selvedex.avsoft.android.btapp.common;

/* package */ class ScaleBounds extends ScaleBase {
	final ABSliderAdapter host;

	/* package */ ScaleBounds(ABSliderAdapter host) {
		this.host = host;
	}

	@Override
	protected float offsetY(float pivotX, float pivotY) {
		// Depends only on pivotY. For example, pivot 0.25 gives 0.25.
		return 0.5f - pivotY;
	}
	
	@Override
	protected RectMapper rectMapper() {
		return host.sizedRectLayout;
	}

	@Override
	protected float offsetX(float actualWidth, float actualHeight) {
		// Ignores the actual sizes: layout width times the cursor offset from centre (cursorOffsetX - 0.5).
		return host.sizedRectLayout.getWidth() * (host.cursorOffsetX - 0.5f);
	}
}
