/*
 * A slider built from a MultiCursorView and slider options, whose getCursorIndex always returns
 * zero.
 */
package jp.selvedex.avsoft.android.btapp.common;

class DefaultCursorView extends DefaultSlider {

    final MultiCursorView view;

    DefaultCursorView(MultiCursorView multicursorview, SliderOptions sliderstyle) {
        super(multicursorview, sliderstyle);
        view = multicursorview;
    }

    protected int getCursorIndex() {
        return 0;
    }
}
