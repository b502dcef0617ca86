/*
 * Groups drawable slots that share one state set and one callback. setState and setCallback push
 * the value to every slot created by newState and also store it. Slots that load their drawable
 * later read the stored value.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThumbStates {
	Drawable.Callback callback;
	int[] state;
	final MultiCursorView host;
	private final List states;

	public ThumbStates(MultiCursorView host) {
		this.host = host;
		states = new ArrayList();
	}

	public final StateHolder newState() {
		ThumbDrawable drawable = new ThumbDrawable(this);
		states.add(drawable);
		return drawable;
	}

	public final void setCallback(Drawable.Callback callback) {
		Iterator iter = states.iterator();
		while (iter.hasNext()) {
			ThumbDrawable d = (ThumbDrawable) iter.next();
			d.applyCallback(callback);
		}
		// Stored after the loop; slots read this field when they attach a drawable later.
		this.callback = callback;
	}
	
	public final void setState(int[] stateSet) {
		Iterator iter = states.iterator();
		while (iter.hasNext()) {
			ThumbDrawable d = (ThumbDrawable) iter.next();
			d.applyState(stateSet);
		}
		state = stateSet;
	}
}
