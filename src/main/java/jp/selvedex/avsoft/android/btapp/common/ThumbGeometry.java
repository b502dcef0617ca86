package jp.selvedex.avsoft.android.btapp.common;

/**
 * Spans the full track width, backgroundHeight tall about backgroundCenterY; the point's x and y
 * are ignored.
 */
class ThumbGeometry extends TrackGeometry {
	
	final ThumbMarkRenderer owner;
	
	ThumbGeometry(ThumbMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected float start(float x, float y) {
		return owner.model.trackMetrics.startX();
	}
	
	@Override
	protected float center(float x, float y) {
		return owner.model.backgroundCenterY;
	}
	
	@Override
	protected float end(float x, float y) {
		return owner.model.trackMetrics.endX();
	}
	
	@Override
	protected float height(float x, float y) {
		return owner.model.backgroundHeight;
	}
	
}
