/*
 * Maps a point to a rectangle of the subclass's width and height centered on it: the point (10,
 * 20) with size 4 by 6 gives left 8, top 17, right 12 and bottom 23.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

public abstract class SizedRectLayout implements RectMapper {

    @Override
    public final void mapRect(float touchX, float touchY, RectF rect) {
        float w = getWidth();
        float h = getHeight();
        rect.left = touchX - 0.5F * w;
        rect.top = touchY - 0.5F * h;
        rect.right = touchX + 0.5F * w;
        rect.bottom = touchY + 0.5F * h;
    }

    protected abstract float getHeight();

    protected abstract float getWidth();
}
