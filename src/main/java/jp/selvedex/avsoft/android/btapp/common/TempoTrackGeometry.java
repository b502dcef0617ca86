/*
 * Defines the tempo track rectangle: vertically at backgroundCenterY with backgroundHeight, and
 * horizontally from a fixed 0.5 to the scale argument passed in by TrackGeometry. Both vertical
 * values are read from the renderer on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoTrackGeometry extends TrackGeometry {
	final TempoTrackLayer owner;

	TempoTrackGeometry(TempoTrackLayer owner) {
		this.owner = owner;
	}

	@Override
	protected float center(float scale, float height) {
		return owner.renderer.backgroundCenterY;
	}

	@Override
	protected float height(float scale, float height) {
		return owner.renderer.backgroundHeight;
	}

	@Override
	protected float start(float scale, float height) {
		return 0.5f;
	}

	@Override
	protected float end(float scale, float height) {
		return scale;
	}
}
