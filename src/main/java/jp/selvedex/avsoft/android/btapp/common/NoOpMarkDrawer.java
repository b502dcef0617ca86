/*
 * A Painter whose draw ignores the canvas and the coordinates and paints nothing.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;

class NoOpMarkDrawer implements Painter {

    @Override
    public void draw(Canvas canvas, float f, float f1) {}
}
