/*
 * Fills markColor into the layer's secondRect, so both tick painters share one colour and differ
 * only in their rectangle.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoSecondMarkColorSource extends ColorRectDrawer {
	final TempoMarkLayer owner;

	TempoSecondMarkColorSource(TempoMarkLayer owner) {
		this.owner = owner;
	}

	@Override
	protected int getColor() {
		return owner.renderer.markColor;
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.secondRect;
	}
}
