package jp.selvedex.avsoft.android.btapp.common;

class ValueSizedRectLayout extends SizedRectLayout {

    final ValueRectDrawer valueRectDrawer;

    ValueSizedRectLayout(ValueRectDrawer src) {
        valueRectDrawer = src;
    }

    @Override
    protected final float getHeight() {
        // Height is taken from padEnd and width from padStart, not from the view size.
        return valueRectDrawer.valuePainterSource.host.padEnd;
    }
    @Override
    protected final float getWidth() {
        return valueRectDrawer.valuePainterSource.host.padStart;
    }
}
