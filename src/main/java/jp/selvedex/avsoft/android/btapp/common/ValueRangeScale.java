/*
 * Range scale for the value rectangle. Its size is MultiCursorView.aspectRatio of the outer view's
 * current width and height, its offset is the slider's trackState size, and its scale is 1. All
 * three overrides are final, so subclasses cannot change them.
 */
package jp.selvedex.avsoft.android.btapp.common;

class ValueRangeScale extends RangeScale {
    final ValueRectDrawer valueRectDrawer;
    ValueRangeScale(ValueRectDrawer src) {
        valueRectDrawer = src;
    }
    @Override
    protected final float size() {
        return MultiCursorView.aspectRatio(valueRectDrawer.valuePainterSource.host.host.getWidth()
                ,valueRectDrawer.valuePainterSource.host.host.getHeight());
    }
    @Override
    protected final float offset() {
        return valueRectDrawer.valuePainterSource.host.trackState.getSize();
    }
    @Override
    protected final float scale() {
        return 1f;
    }
}
