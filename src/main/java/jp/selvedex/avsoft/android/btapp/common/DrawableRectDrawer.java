/*
 * Draws the Drawable that a subclass returns, stretched to fill the target rectangle, and draws
 * nothing when getDrawable returns null.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class DrawableRectDrawer extends RectPainter {

    private final Matrix matrix = new Matrix();
    private final RectF bounds2 = new RectF();

    public DrawableRectDrawer() {
    }

    @Override
    protected final void drawInRect(Canvas canvas, RectF rectf) {
        Drawable d = getDrawable();
        if (d != null) {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            d.setBounds(0, 0, w, h);
            bounds2.set(0, 0, w, h);
            // FILL scales each axis on its own, so aspect ratio is not kept: a 20x10 drawable in a
            // 40x40 rectangle is scaled by 2 across and 4 down.
            matrix.setRectToRect(bounds2, rectf, Matrix.ScaleToFit.FILL);
            // save and restore keep the matrix from affecting later drawing on the same canvas.
            canvas.save();
            canvas.concat(matrix);
            d.draw(canvas);
            canvas.restore();
        }
    }

    protected abstract Drawable getDrawable();
}
