package jp.selvedex.avsoft.android.btapp.common;

class ValueSizedRectLayout extends SizedRectLayout {

    final ValueRectDrawer valueRectDrawer;

    ValueSizedRectLayout(ValueRectDrawer src) {
        valueRectDrawer = src;
    }

    @Override
    protected final float getHeight() {
        // Height is taken from backgroundHeight and width from backgroundWidth, not from the view size.
        return valueRectDrawer.valuePainterSource.host.backgroundHeight;
    }
    @Override
    protected final float getWidth() {
        return valueRectDrawer.valuePainterSource.host.backgroundWidth;
    }
}
