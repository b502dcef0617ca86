/*
 * Carries a touch position, scaled to fractions of the view size, into a posted task that calls
 * the view's cancel handler.
 */
package jp.selvedex.avsoft.android.btapp.common;

class CancelRunnable implements Runnable {

    final MultiCursorView view;
    private final float touchX;
    private final float touchY;

    CancelRunnable(MultiCursorView multicursorview, float f, float f1) {
        view = multicursorview;
        touchX = f;
        touchY = f1;
    }

    @Override
    public void run() {
        view.onCancelAt(touchX, touchY);
    }
}
