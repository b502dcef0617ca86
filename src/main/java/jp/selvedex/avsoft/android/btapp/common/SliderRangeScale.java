/*
 * Range scale for an ABSlider. Its size is ABSlider.aspectRatio of the slider's current width and
 * height, its offset is the adapter's cursorStyle size, and its scale is fixed at 1.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SliderRangeScale extends RangeScale {
    final ABSliderAdapter adapter;

    SliderRangeScale(ABSliderAdapter src) {
        adapter = src;
    }

    @Override
    protected float size() {
        return ABSlider.aspectRatio(adapter.slider.getWidth(),adapter.slider.getHeight());
    }

    @Override
    protected float offset() {
        return adapter.cursorStyle.getSize();
    }

    @Override
    protected float scale() {
        return 1f;
    }
}
