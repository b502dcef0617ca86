/*
 * Draws onto a canvas at a position given by two coordinates.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;

public interface Painter {
	void draw(Canvas canvas, float k0, float k1);
}
