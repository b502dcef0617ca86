/*
 * Feeds MarkRenderer the renderer's cursorState as its points, with one TempoCursorShapeSource
 * painter shared by every mark number and index.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoCursorLayer extends MarkRenderer {
	final TempoSliderRenderer renderer;
	final Painter painter = new TempoCursorShapeSource(this);

	TempoCursorLayer(TempoSliderRenderer renderer) {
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
