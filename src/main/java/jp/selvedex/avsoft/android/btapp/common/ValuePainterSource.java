package jp.selvedex.avsoft.android.btapp.common;

class ValuePainterSource extends MarkRenderer {

    /**
     * 描画対象のスライダ
     */
    final SliderView host;
    /**
     * 線とつまみの描画
     */
    final Painter linePainter = new ValueLinePainter(this);
    final Painter rectPainter = new ValueRectDrawer(this);
    /**
     * コンストラクタ
     * @param src 描画対象のスライダ
     */
    ValuePainterSource(SliderView src) {
        host = src;
    }
    @Override
    protected Painter getMarkPainter(int start, int end) {
        return rectPainter;
    }
    @Override
    protected Series getPointSet() {
        // A flipped slider draws from the centre cursors, otherwise from the origin cursors; every
        // mark uses the rect painter.
        return host.flipped?MultiCursorView.centerCursors:MultiCursorView.originCursors;
    }
}
