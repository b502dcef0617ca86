/*
 * Fills the renderer's markColor into the layer's firstRect, which is markWidth wide and
 * backgroundHeight tall.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoMarkColorSource extends ColorRectDrawer {
	final TempoMarkLayer owner;

	TempoMarkColorSource(TempoMarkLayer owner) {
		this.owner = owner;
	}

	@Override
	protected int getColor() {
		return owner.renderer.markColor;
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.firstRect;
	}
}
