/*
 * Sizes the taller tick mark as markWidth wide by backgroundHeight tall, reading both from the
 * renderer on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoMarkWidthSource extends SizedRectLayout {
	final TempoMarkLayer owner;

	TempoMarkWidthSource(TempoMarkLayer owner) {
		this.owner = owner;
	}

	@Override
	protected float getHeight() {
		return owner.renderer.backgroundHeight;
	}

	@Override
	protected float getWidth() {
		return owner.renderer.markWidth;
	}
}
