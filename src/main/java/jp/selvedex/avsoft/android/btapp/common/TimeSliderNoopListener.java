/*
 * Implements DiscreteThumbListener with no effect: change and stop events are ignored, and every
 * start request, whether from touch or not, returns false.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TimeSliderNoopListener implements DiscreteThumbListener {
	final TimeSlider slider;

	TimeSliderNoopListener(TimeSlider slider) {
		this.slider = slider;
	}

	@Override
	public void onThumbChanged(DiscreteSliderView view, DiscreteThumb thumb,
			int position) {
	}

	@Override
	public boolean onThumbStart(DiscreteSliderView view, DiscreteThumb thumb,
			boolean touch) {
		return false;
	}

	@Override
	public void onThumbStop(DiscreteSliderView view, DiscreteThumb thumb,
			boolean cancel) {
	}
}
