/*
 * Draws the PainterSet's pressedPainter rotated by the slider's angleSource angle. The host must
 * be a SliderView, because angle() casts it.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * 回転に対応した画像描画用クラスです。
 * @see RotatedCanvasDrawer
 */
class NormalPainter extends RotatedCanvasDrawer {

    /**
     * 描画に使うPainterの組
     */
    final PainterSet painterSet;

    /**
     * コンストラクタ
     * @param set 描画に使うPainterの組
     */
    NormalPainter(PainterSet set) {
        painterSet = set;
    }

    @Override
    protected float angle() {
        // Any other host type throws ClassCastException here.
        return ((SliderView)painterSet.host).angleSource.angle();
    }
    @Override
    protected Painter inner() {
        return painterSet.pressedPainter;
    }
}
