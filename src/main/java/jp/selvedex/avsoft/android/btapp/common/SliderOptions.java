package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.drawable.Drawable;

/**
 * Fluent options. SliderView copies these fields once in its constructor, so later changes don't
 * reach existing sliders.
 */
public class SliderOptions {
	/**
	 * Fields left unset keep Java defaults: 0, false or null.
	 */
	float maxValue;
	boolean snapToEnd;
	boolean inverted;
	float radius;
	float padEnd;
	float padStart;
	int trackResId;
	float minValue;
	boolean flipped;
	float thumbSize;
	int trackSelectedResId;
	Drawable trackDrawable;
	Drawable thumbDrawable;
	int thumbResId;

	public SliderOptions setPadStart(float padStart) {
		this.padStart = padStart;
		return this;
	}
	
	public SliderOptions setThumbResId(int thumbResId) {
		this.thumbResId = thumbResId;
		return this;
	}
	
	public SliderOptions setFlipped(boolean flipped) {
		this.flipped = flipped;
		return this;
	}
	
	public SliderOptions setPadEnd(float padEnd) {
		this.padEnd = padEnd;
		return this;
	}
	
	public SliderOptions setTrackResId(int trackResId) {
		this.trackResId = trackResId;
		this.trackDrawable = null;
		return this;
	}
	
	public SliderOptions setInverted(boolean inverted) {
		this.inverted = inverted;
		return this;
	}
	
	public SliderOptions setMinValue(float minValue) {
		this.minValue = minValue;
		return this;
	}
	
	public SliderOptions setTrackSelectedResId(int trackSelectedResId) {
		this.trackSelectedResId = trackSelectedResId;
		this.trackDrawable = null;
		return this;
	}
	
	public SliderOptions setSnapToEnd(boolean snapToEnd) {
		this.snapToEnd = snapToEnd;
		return this;
	}
	
	public SliderOptions setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		return this;
	}
	
	public SliderOptions setRadius(float radius) {
		this.radius = radius;
		return this;
	}

	public SliderOptions setThumbSize(float thumbSize) {
		this.thumbSize = thumbSize;
		return this;
	}

}
