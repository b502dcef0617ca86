package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

class ValueRectDrawer extends DrawableRectDrawer {
    /**
     * 描画の情報を持つオブジェクト
     */
    final ValuePainterSource valuePainterSource;

    /**
     * 指定された幅・高さで矩形を配置する
     */
    final RectMapper sizedLayout = new ValueSizedRectLayout(this);

    /**
     * 値に応じた範囲の変形に使う
     */
    final RectMapper rangeScale = new ValueRangeScale(this);

    /**
     * コンストラクタ
     * @param src 描画の情報を持つオブジェクト
     */
    ValueRectDrawer(ValuePainterSource src) {
        valuePainterSource = src;
    }

    @Override
    protected Drawable getDrawable() {
        // The drawable is read from the track state on every draw, not cached here.
        return valuePainterSource.host.trackState.getDrawable();
    }
    @Override
    protected RectMapper rectMapper() {
        // Placement goes through the sized layout, which uses backgroundWidth as width and
        // backgroundHeight as height.
        return sizedLayout;
    }
}
