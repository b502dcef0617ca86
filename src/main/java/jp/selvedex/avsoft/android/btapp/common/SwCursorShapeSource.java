/*
 * Paints the cursor with whatever drawable the renderer's cursorStyle holds at draw time, placed
 * by the renderer's cursorMapping, so a setThumb call shows at the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class SwCursorShapeSource extends DrawableRectDrawer {
	final SwCursorLayer owner;

	SwCursorShapeSource(SwCursorLayer owner) {
		this.owner = owner;
	}

	@Override
	protected Drawable getDrawable() {
		return owner.renderer.cursorStyle.getDrawable();
	}

	@Override
	protected RectMapper rectMapper() {
		return owner.renderer.cursorMapping;
	}
}
