/*
 * Carries a touch position, scaled to fractions of the view size, into a posted task that calls
 * the view's press handler.
 */
package jp.selvedex.avsoft.android.btapp.common;

class PressRunnable implements Runnable {

    final MultiCursorView view;
    private final float touchX;
    private final float touchY;

    PressRunnable(MultiCursorView multicursorview, float f, float f1) {
        view = multicursorview;
        touchX = f;
        touchY = f1;
    }

    @Override
    public void run() {
        view.onPressAt(touchX, touchY);
    }
}
