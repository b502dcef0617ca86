package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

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
        // Only valid while the view is attached, since getHandler() returns null otherwise. The
        // drawable is the token, so unscheduling removes only its own runnables.
        if (runnable != null)
            view.getHandler().postAtTime(runnable, drawable, l);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        if (runnable != null)
            view.getHandler().removeCallbacks(runnable, drawable);
    }
}
