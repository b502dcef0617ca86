/*
 * Range scale for the thumb track. Its size is MultiCursorView.aspectRatio of the outer view's
 * current width and height, and its offset and scale are both fixed at 1.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TrackRangeScale extends RangeScale {
    final ThumbPainter thumbPainter;

    TrackRangeScale(ThumbPainter src) {
        thumbPainter = src;
    }

    @Override
    protected float size() {
        return MultiCursorView.aspectRatio(thumbPainter.host.host.getWidth(),thumbPainter.host.host.getHeight());
    }
    @Override
    protected float offset() {
        return 1f;
    }
    @Override
    protected float scale() {
        return 1f;
    }
}
