/*
 * Draws a shape in a rectangle placed for a point given in pixels. The point is divided by the
 * canvas clip size and mapped to a rectangle by rectMapper(). That rectangle is scaled back to
 * pixels for drawInRect.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class RectPainter implements Painter {
	private final RectF bounds = new RectF();
	private final Rect clipRect;

	public RectPainter() {
		super();
		clipRect = new Rect();
	}

	public final void draw(Canvas canvas, float k1, float k0) {
		canvas.getClipBounds(clipRect);
		float w = clipRect.width();
		float h = clipRect.height();
		// Example: a 400x200 clip and a point at (100, 50) map at (0.25, 0.25); a resulting left
		// edge of 0.2 becomes 80 px.
		rectMapper().mapRect(k1 / w, k0 / h, bounds);
		bounds.left *= w;
		bounds.right *= w;
		bounds.top *= h;
		bounds.bottom *= h;
		drawInRect(canvas, bounds);
	}

	protected abstract void drawInRect(Canvas canvas, RectF rect);
	protected abstract RectMapper rectMapper();
}
