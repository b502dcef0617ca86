package jp.selvedex.avsoft.android.btapp.common;

class TrackPainterSource extends MarkRenderer {
    /**
     * 描画対象のスライダ
     */
    final SliderView host;
    /**
     * 点の数とイージングを与えるオブジェクト
     */
    final Sequence sequence = new TrackSeries(this);

    /**
     * 角度と点の列から作る点の集合
     */
    final Series series;

    /**
     * コンストラクタ
     * @param src 描画対象のスライダ
     */
    TrackPainterSource(SliderView src) {
        host = src;
        series = new MappedRange(src.angleSource, sequence);
    }

    @Override
    protected Painter getMarkPainter(int start, int end) {
        return host.thumbPainter;
    }
    @Override
    protected Series getPointSet() {
        // Only a slider with marks visible draws its own angle-mapped series; otherwise the shared
        // origin cursors from MultiCursorView are used.
        return host.markVisible?series:MultiCursorView.originCursors;
    }

}
