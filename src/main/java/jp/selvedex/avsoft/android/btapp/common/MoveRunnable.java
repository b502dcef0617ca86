/*
 * Carries a touch position, scaled to fractions of the view size, into a posted task that calls
 * the view's move handler.
 */
package jp.selvedex.avsoft.android.btapp.common;

class MoveRunnable implements Runnable {

    final MultiCursorView view;
    private final float touchX;
    private final float touchY;

    MoveRunnable(MultiCursorView multicursorview, float f, float f1) {
        view = multicursorview;
        touchX = f;
        touchY = f1;
    }

    @Override
    public void run() {
        view.onMoveAt(touchX, touchY);
    }
}
