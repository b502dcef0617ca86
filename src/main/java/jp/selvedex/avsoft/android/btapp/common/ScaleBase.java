/*
 * A RectMapper that first lets the subclass's rectMapper() fill the output rectangle, then moves
 * it by offsetX and offsetY computed from the same seed and value. mapRect is final, so subclasses
 * change only the base mapping and the two offsets.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.RectF;

/**
 * オフセット値を反映させる変形です。
 */
public abstract class ScaleBase implements RectMapper {

    /**
     * 先に適用する変形
     */
    protected abstract RectMapper rectMapper();
    /**
     * X座標に加えるオフセット
     * @return X座標をオフセットする値
     */
    protected abstract float offsetX(float seed, float value);

    /**
     * Y座標に加えるオフセット
     * @return Y座標をオフセットする値
     */
    protected abstract float offsetY(float seed, float value);

    @Override
    public final void mapRect(float seed, float value , RectF out) {
        rectMapper().mapRect(seed,value,out);
        final float dx = offsetX(seed,value);
        final float dy = offsetY(seed,value);
        // Both edges move by the same amount, so width and height are kept; for example, left 0.2
        // and right 0.6 with dx 0.1 become 0.3 and 0.7.
        out.left += dx;
        out.right += dx;
        out.top += dy;
        out.bottom += dy;
    }
}
