/*
 * Sizes the shorter tick marks as markWidth wide by markHeight tall, reading both from the
 * renderer on each call.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TempoMarkHeightSource extends SizedRectLayout {
	final TempoMarkLayer owner;

	TempoMarkHeightSource(TempoMarkLayer owner) {
		this.owner = owner;
	}

	@Override
	protected float getHeight() {
		return owner.renderer.markHeight;
	}

	@Override
	protected float getWidth() {
		return owner.renderer.markWidth;
	}
}
