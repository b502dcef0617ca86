/*
 * Fills the renderer's trackColor into the rectangle from TempoTrackGeometry; setTrackColor
 * changes show at the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoTrackColorSource extends ColorRectDrawer {
	final TempoTrackLayer owner;

	TempoTrackColorSource(TempoTrackLayer owner) {
		this.owner = owner;
	}

	@Override
	protected int getColor() {
		return owner.renderer.trackColor;
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.trackRect;
	}
}
