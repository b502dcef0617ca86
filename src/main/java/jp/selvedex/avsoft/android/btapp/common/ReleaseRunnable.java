/*
 * Carries a touch position, scaled to fractions of the view size, into a posted task that calls
 * the view's release handler.
 */
package jp.selvedex.avsoft.android.btapp.common;

class ReleaseRunnable implements Runnable {

    final MultiCursorView view;
    private final float touchX;
    private final float touchY;

    ReleaseRunnable(MultiCursorView multicursorview, float f, float f1) {
        view = multicursorview;
        touchX = f;
        touchY = f1;
    }

    @Override
    public void run() {
        view.onReleaseAt(touchX, touchY);
    }
}
