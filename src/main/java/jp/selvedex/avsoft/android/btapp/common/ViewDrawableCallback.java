package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * Routes a drawable's redraw and animation requests to the owning view.
 */
class ViewDrawableCallback implements Drawable.Callback {

    final MultiCursorView view;

    ViewDrawableCallback(MultiCursorView multicursorview) {
        view = multicursorview;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        view.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, final long l) {
        // Skipped while the view is detached, since getHandler() returns null then. The
        // drawable is the token, so unscheduling removes only its own runnables.
        Handler handler = view.getHandler();
        if (runnable != null && handler != null)
            handler.postAtTime(runnable, drawable, l);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Handler handler = view.getHandler();
        if (runnable != null && handler != null)
            handler.removeCallbacks(runnable, drawable);
    }
}
