/*
 * Feeds MarkRenderer the renderer's cursorState as its point set, with one shared
 * SwCursorShapeSource painter for every mark number and index.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SwCursorLayer extends MarkRenderer {
	final SwSliderRenderer renderer;
	final Painter painter = new SwCursorShapeSource(this);

	SwCursorLayer(SwSliderRenderer renderer, boolean dileation) {
		super(dileation);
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
