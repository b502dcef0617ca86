package jp.selvedex.avsoft.android.btapp.common;

/**
 * Ends at the point's own x, but the centre y is always backgroundCenterY, whatever the point's y.
 */
class DualGeometry extends TrackGeometry {
	
	final DualMarkRenderer owner;
	
	DualGeometry(DualMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected float start(float x, float y) {
		return owner.model.trackMetrics.startX();
	}
	
	@Override
	protected float height(float x, float y) {
		return owner.model.trackHeight;
	}
	
	@Override
	protected float end(float x, float y) {
		return x;
	}
	
	@Override
	protected float center(float x, float y) {
		return owner.model.backgroundCenterY;
	}
	
}
