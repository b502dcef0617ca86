/*
 * Holds one drawable, set directly or by resource id, and reports its size.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

public interface StateHolder {
	void setResId(int resId);
	void setDrawable(Drawable drawable);
	float getSize();
	Drawable getDrawable();
}
