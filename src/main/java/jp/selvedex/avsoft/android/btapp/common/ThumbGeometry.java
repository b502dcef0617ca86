package jp.selvedex.avsoft.android.btapp.common;

/**
 * Spans the full track width, from cursorRadius down to the track bottom; the point's x and y are
 * ignored.
 */
class ThumbGeometry extends TrackGeometry {
	
	final ThumbMarkRenderer owner;
	
	ThumbGeometry(ThumbMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected float startX(float x, float y) {
		return owner.model.trackMetrics.getLeft();
	}
	
	@Override
	protected float startY(float x, float y) {
		return owner.model.cursorRadius;
	}
	
	@Override
	protected float endX(float x, float y) {
		return owner.model.trackMetrics.getRight();
	}
	
	@Override
	protected float endY(float x, float y) {
		return owner.model.trackMetrics.getBottom();
	}
	
}
