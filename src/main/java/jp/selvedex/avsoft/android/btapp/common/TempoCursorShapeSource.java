/*
 * Paints the tempo cursor with the renderer's current cursorStyle drawable, placed by
 * positionMapping. setRightDrawable swaps that drawable, and the change shows at the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class TempoCursorShapeSource extends DrawableRectDrawer {
	final TempoCursorLayer owner;

	TempoCursorShapeSource(TempoCursorLayer owner) {
		this.owner = owner;
	}

	@Override
	protected Drawable getDrawable() {
		return owner.renderer.cursorStyle.getDrawable();
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.renderer.positionMapping;
	}
}
