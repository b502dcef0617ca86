/*
 * A SliderView whose two-argument constructor takes its easing from
 * MultiCursorView.defaultMarkRenderer; owner keeps the host view.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class DefaultSlider extends SliderView {
	final MultiCursorView owner;

	public DefaultSlider(MultiCursorView host, SliderOptions options,
			Easing easing) {
		super(host, options, easing);
		owner = host;
	}

	public DefaultSlider(MultiCursorView host, SliderOptions options) {
		this(host, options, MultiCursorView.defaultMarkRenderer);
	}
}
