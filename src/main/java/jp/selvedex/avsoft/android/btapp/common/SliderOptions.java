/*
 * Chainable slider settings: each setter returns this, so calls can be chained. Fields start at
 * Java defaults, so unset ratios and sizes are 0, flags are false and resource ids are 0. The
 * SliderView constructor copies the values, so changing options afterwards does not affect a
 * slider already built.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

public class SliderOptions {
	float markRatioUp;
	boolean backgroundVisible;
	boolean markVisible;
	float cursorRatio;
	float backgroundHeight;
	float backgroundWidth;
	int backgroundResId;
	float markRatioDown;
	/**
	 * When true, SliderView wraps its easing in ReversedEasing, so values run the other way along
	 * the line.
	 */
	boolean reverse;
	/**
	 * Angle of the slider line in degrees, used by ViewArc as its angle().
	 */
	float degrees;
	int cursorResId;
	Drawable trackDrawable;
	Drawable thumbDrawable;
	/**
	 * Colour copied into the slider's markColor.
	 */
	int markColor;

	public SliderOptions setBackgroundWidth(float backgroundWidth) {
		this.backgroundWidth = backgroundWidth;
		return this;
	}
	
	public SliderOptions setMarkColor(int markColor) {
		this.markColor = markColor;
		return this;
	}
	
	public SliderOptions setReverse(boolean reverse) {
		this.reverse = reverse;
		return this;
	}
	
	public SliderOptions setBackgroundHeight(float backgroundHeight) {
		this.backgroundHeight = backgroundHeight;
		return this;
	}
	
	/**
	 * Also clears trackDrawable.
	 */
	public SliderOptions setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
		this.trackDrawable = null;
		return this;
	}
	
	public SliderOptions setMarkVisible(boolean markVisible) {
		this.markVisible = markVisible;
		return this;
	}
	
	public SliderOptions setMarkRatioDown(float markRatioDown) {
		this.markRatioDown = markRatioDown;
		return this;
	}
	
	/**
	 * Also clears trackDrawable.
	 */
	public SliderOptions setCursorResId(int cursorResId) {
		this.cursorResId = cursorResId;
		this.trackDrawable = null;
		return this;
	}
	
	public SliderOptions setBackgroundVisible(boolean backgroundVisible) {
		this.backgroundVisible = backgroundVisible;
		return this;
	}
	
	public SliderOptions setMarkRatioUp(float markRatioUp) {
		this.markRatioUp = markRatioUp;
		return this;
	}
	
	public SliderOptions setCursorRatio(float cursorRatio) {
		this.cursorRatio = cursorRatio;
		return this;
	}

	public SliderOptions setDegrees(float degrees) {
		this.degrees = degrees;
		return this;
	}

}
