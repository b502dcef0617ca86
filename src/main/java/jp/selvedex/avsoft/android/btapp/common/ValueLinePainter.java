/*
 * Draws one yellow line, 10 units wide, between the angle source's start and end points. Their
 * coordinates are fractions scaled by the outer view's current width and height.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class ValueLinePainter implements Painter {

    final ValuePainterSource valuePainterSource;
    final Paint paint;

    ValueLinePainter(ValuePainterSource src) {
        valuePainterSource = src;
        paint = new Paint();
    }
    @Override
    public final void draw(Canvas canvas, float a, float b) {
        // 始点から終点までの線分をビューの大きさに合わせて描く
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(10f);
        // Example: startX 0.25 in a 400-pixel-wide view puts the start of the line at x = 100.
        float w = valuePainterSource.host.host.getWidth();
        float h = valuePainterSource.host.host.getHeight();
        canvas.drawLine(valuePainterSource.host.angleSource.startX()*w, valuePainterSource.host.angleSource.startY()*h,
                valuePainterSource.host.angleSource.endX()*w, valuePainterSource.host.angleSource.endY()*h,
                paint);
    }

}
