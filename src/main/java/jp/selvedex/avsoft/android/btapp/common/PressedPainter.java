/*
 * Draws the host's thumb-state drawable into the rectangle from the slider's valueSource mapper.
 * Both are looked up each time these methods are called, so state changes show on the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

/**
 * つまみの画像描画用クラスです。
 * @see DrawableRectDrawer
 */
class PressedPainter extends DrawableRectDrawer {

    /**
     * 描画に使うPainterの組
     */
    final PainterSet painterSet;

    /**
     * コンストラクタ
     * @param set 描画に使うPainterの組
     */
    PressedPainter(PainterSet set) {
        painterSet = set;
    }

    @Override
    protected Drawable getDrawable() {
        return painterSet.host.thumbState.getDrawable();
    }
    @Override
    protected RectMapper rectMapper() {
        // Casts the host to SliderView; any other host type throws ClassCastException.
        return ((SliderView)painterSet.host).valueSource;
    }
}
