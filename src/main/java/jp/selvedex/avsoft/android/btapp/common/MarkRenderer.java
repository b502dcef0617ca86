/*
 * Draws one mark per point of a subclass-supplied Series, scaling each point's start and end
 * values by the clip width and height so that the values act as fractions of the visible area.
 * draw reads the clip bounds and the point count, then walks the indices forward or, when the
 * renderer is constructed with true, backward; since later marks paint over earlier ones, this
 * order decides which mark ends up on top. Each mark is drawn by the Painter that getMarkPainter
 * returns for that index and the total count.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class MarkRenderer {

    private final Rect clipBounds = new Rect();
    private final boolean reverse;

    public MarkRenderer(boolean flag) {
        reverse = flag;
    }

    private void drawForward(Canvas canvas, float f1, float f2, Series curveset, int i) {
        // With a 200x100 clip, a start value of 0.5 and an end value of 0.25 give a mark at (100,
        // 25).
        for (int j = 0; j < i; j++)
            drawMark(
                    canvas,
                    f1 * curveset.startValueAt(j),
                    f2 * curveset.endValueAt(j),
                    j,
                    i
            );

    }

    private void drawReverse(Canvas canvas, float f1, float f2, Series curveset, int i) {
        for (int j = i - 1; j >= 0; j--)
            drawMark(
                    canvas,
                    f1 * curveset.startValueAt(j),
                    f2 * curveset.endValueAt(j),
                    j,
                    i
            );

    }

    protected abstract Painter getMarkPainter(int index, int count);

    protected abstract Series getPointSet();

    public MarkRenderer() {
        this(false);
    }

    public final void draw(Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        float f1 = clipBounds.width();
        float f2 = clipBounds.height();
        Series curveset = getPointSet();
        int i = curveset.count();
        if (reverse)
            drawReverse(canvas, f1, f2, curveset, i);
        else
            drawForward(canvas, f1, f2, curveset, i);
    }

    public final void drawMark(Canvas canvas, float f1, float f2, int i, int j) {
        getMarkPainter(i, j).draw(canvas, f1, f2);
    }
}
