package jp.selvedex.avsoft.android.btapp.common;

/**
 * Ends at the point's own x, but the end y is always track.valueAt(0), whatever the point's y.
 */
class DualGeometry extends TrackGeometry {
	
	final DualMarkRenderer owner;
	
	DualGeometry(DualMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected float startX(float x, float y) {
		return owner.model.trackMetrics.getLeft();
	}
	
	@Override
	protected float startY(float x, float y) {
		return owner.model.trackHeight;
	}
	
	@Override
	protected float endX(float x, float y) {
		return x;
	}
	
	@Override
	protected float endY(float x, float y) {
		return owner.model.track.valueAt(0);
	}
	
}
