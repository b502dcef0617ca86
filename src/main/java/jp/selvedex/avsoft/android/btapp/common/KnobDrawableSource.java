/*
 * Gives a DrawableRectDrawer the drawable from the owner's owner backgroundStyle and the owner's
 * frameStrategy as placement. Both are looked up on every call, so later changes show at the next
 * draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class KnobDrawableSource extends DrawableRectDrawer {
	final LetSolver owner;

	KnobDrawableSource(LetSolver owner) {
		this.owner = owner;
	}
	@Override
	protected Drawable getDrawable() {
		return owner.owner.backgroundStyle.getDrawable();
	}
	
	@Override
	protected RectMapper rectMapper() {
		return owner.frameStrategy;
	}
}
