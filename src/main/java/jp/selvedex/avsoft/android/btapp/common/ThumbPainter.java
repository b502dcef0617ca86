/*
 * Draws the slider's thumb rotated by the host angleSource's angle, with a ThumbColorDrawer as the
 * inner painter. The color drawer, thumb scale transform and track range scale each keep this
 * painter, so they read the host's current values when used.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * つまみの画像描画用クラスです。
 * @see ColorRectDrawer
 * @see RotatedCanvasDrawer
 */
class ThumbPainter extends RotatedCanvasDrawer {
    /** 描画対象のスライダ */
    final SliderView host;

    /**
     * つまみ描画に使う
     */
    final Painter colorPainter = new ThumbColorDrawer(this);
    /**
     * つまみ描画に使う
     */
    final RectMapper thumbTransform = new ThumbScaleTransform(this);

    /**
     * つまみ描画に使う
     */
    final RectMapper trackScale = new TrackRangeScale(this);

    /**
     * コンストラクタ
     * @param src 描画対象のスライダ
     */
    ThumbPainter(SliderView src) {
        host = src;
    }

    @Override
    protected float angle() {
        return host.angleSource.angle();
    }
    @Override
    protected Painter inner() {
        return colorPainter;
    }
}
