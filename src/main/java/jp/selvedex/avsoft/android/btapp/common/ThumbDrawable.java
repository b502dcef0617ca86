/*
 * One drawable slot in a ThumbStates group, loaded lazily from a resource id or set directly.
 * Whenever a drawable is attached, the group's current state and callback are applied to it if it
 * is stateful.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

/* package */ final class ThumbDrawable implements StateHolder {
	final ThumbStates owner;
	private int resId;
	private Drawable drawable;

	/* package */ ThumbDrawable(ThumbStates owner) {
		this.owner = owner;
	}

	public final float getSize() {
		return MultiCursorView.drawableAspectRatio(getDrawable());
	}

	public final void setResId(int resId) {
		// The old drawable's callback is detached before it is dropped, so it no longer calls back
		// to the host; the new resource loads on the next getDrawable.
		if (drawable != null) {
			drawable.setCallback(null);
		}
		drawable = null;
		this.resId = resId;
	}

	/* package */ final void applyCallback(Drawable.Callback callback) {
		Drawable d = getDrawable();
		if (d != null && d.isStateful()) {
			d.setCallback(callback);
		}
	}

	/**
	 * Setting null while a nonzero resId is stored makes the next getDrawable reload that
	 * resource.
	 */
	public final void setDrawable(Drawable drawable) {
		if (this.drawable != null) {
			this.drawable.setCallback(null);
		}
		this.drawable = drawable;
		applyState(owner.state);
		applyCallback(owner.callback);
	}

	/* package */ final void applyState(int[] state) {
		Drawable d = getDrawable();
		if (d != null && d.isStateful()) {
			d.setState(state);
		}
	}
	
	public final Drawable getDrawable() {
		// A resId of 0 means no resource, so the slot stays empty until a drawable is set.
		if (drawable == null && resId != 0) {
			Drawable tmp = owner.host.getResources().getDrawable(resId);
			drawable = tmp;
			applyState(owner.state);
			applyCallback(owner.callback);
		}
		return drawable;
	}
}
