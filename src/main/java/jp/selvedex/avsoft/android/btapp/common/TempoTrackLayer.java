/*
 * Uses the renderer's cursorState as its point set and one TempoTrackColorSource painter for every
 * mark. That painter's rectangle comes from TempoTrackGeometry through trackRect.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoTrackLayer extends MarkRenderer {
	final TempoSliderRenderer renderer;
	final Painter painter = new TempoTrackColorSource(this);
	final RectMapper trackRect = new TempoTrackGeometry(this);

	TempoTrackLayer(TempoSliderRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected Painter getMarkPainter(int markNumber, int i) {
		return painter;
	}

	@Override
	protected Series getPointSet() {
		return renderer.cursorState;
	}
}
