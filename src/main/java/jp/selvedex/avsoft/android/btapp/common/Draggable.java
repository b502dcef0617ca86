/*
 * A cursor that converts touch points to values, moves its value by a drag offset and hit-tests at
 * a given value. It draws itself and takes a drawable state and callback.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface Draggable {
	float valueAt(float x, float y);
	void setCallback(Drawable.Callback callback);
	void draw(MultiCursorView host, Canvas canvas);
	void setState(int[] state);
	boolean hitTest(float x, float y, float value);
	float valueAfterDrag(float dx, float dy, float startValue);
}
