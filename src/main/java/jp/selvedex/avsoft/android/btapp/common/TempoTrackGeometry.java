package jp.selvedex.avsoft.android.btapp.common;

/**
 * Vertical placement comes from the background attributes and ignores both arguments.
 */
class TempoTrackGeometry extends TrackGeometry {
	final TempoTrackLayer owner;

	TempoTrackGeometry(TempoTrackLayer owner) {
		this.owner = owner;
	}

	@Override
	protected float originY(float scale, float height) {
		return owner.renderer.backgroundCenterY;
	}

	@Override
	protected float height(float scale, float height) {
		return owner.renderer.backgroundHeight;
	}

	@Override
	protected float centerY(float scale, float height) {
		return 0.5f;
	}

	@Override
	protected float pivotX(float scale, float height) {
		// Passes scale straight through.
		return scale;
	}
}
