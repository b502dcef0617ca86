package jp.selvedex.avsoft.android.btapp.common;

class ThumbColorDrawer extends ColorRectDrawer {

    final ThumbPainter thumbPainter;

    ThumbColorDrawer(ThumbPainter src) {
        thumbPainter = src;
    }

    @Override
    protected int getColor() {
        // The host's markColor field is passed on as the fill color value.
        return thumbPainter.host.markColor;
    }
    @Override
    protected RectMapper rectMapper() {
        return thumbPainter.thumbTransform;
    }

}
