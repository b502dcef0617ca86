package jp.selvedex.avsoft.android.btapp.common;

class ThumbScaleTransform extends ScaleTransform {

    final ThumbPainter thumbPainter;

    ThumbScaleTransform(ThumbPainter src) {
        thumbPainter = src;
    }

    @Override
    protected float scaleX() {
        return thumbPainter.host.markRatioDown;
    }
    @Override
    protected float scaleY() {
        // Vertical scale comes from markRatioUp and horizontal from markRatioDown; both pivot at the rect
        // centre, fixed by final overrides.
        return thumbPainter.host.markRatioUp;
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
