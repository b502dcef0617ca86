package jp.selvedex.avsoft.android.btapp.common;

class ThumbScaleTransform extends ScaleTransform {

    final ThumbPainter thumbPainter;

    ThumbScaleTransform(ThumbPainter src) {
        thumbPainter = src;
    }

    @Override
    protected float scaleX() {
        return thumbPainter.host.scale;
    }
    @Override
    protected float scaleY() {
        // Vertical scale comes from maxValue and horizontal from scale; both pivot at the rect
        // centre, fixed by final overrides.
        return thumbPainter.host.maxValue;
    }
    @Override
    protected final float pivotX() {
        return 0.5f;
    }
    @Override
    protected final float pivotY() {
        return 0.5f;
    }
    @Override
    protected RectMapper delegate() {
        return thumbPainter.trackScale;
    }
}
