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
        // With the background visible the value is drawn from the centre cursors, otherwise from the
        // origin cursors, which draw nothing; every mark uses the rect painter.
        return host.backgroundVisible?MultiCursorView.centerCursors:MultiCursorView.originCursors;
    }
}
