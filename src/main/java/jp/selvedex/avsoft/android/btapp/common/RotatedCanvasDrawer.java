/*
 * Draws another painter rotated by angle() degrees around the given center. The canvas is saved
 * and restored so the rotation does not affect later drawing.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;

public abstract class RotatedCanvasDrawer implements Painter {
	
	protected abstract Painter inner();
	
	protected abstract float angle();

	public final void draw(Canvas canvas, float centerX, float centerY) {
		canvas.save();
		canvas.rotate(angle(), centerX, centerY);
		
		inner().draw(canvas, centerX, centerY);
		
		canvas.restore();
	}

}
