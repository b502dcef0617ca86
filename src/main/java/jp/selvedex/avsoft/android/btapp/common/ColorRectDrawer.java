/*
 * Fills the given rectangle with one color from getColor, which is read again on every draw, so a
 * changed color shows on the next frame.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class ColorRectDrawer extends RectPainter {

    private final Paint paint = new Paint();

    public ColorRectDrawer() {
    }

    @Override
    protected final void drawInRect(Canvas canvas, RectF rectf) {
        paint.setColor(getColor());
        canvas.drawRect(rectf, paint);
    }

    protected abstract int getColor();
}
