/*
 * Feeds IndexedMapping the slider's cursor values while skipping cursor state 0. Index n reads
 * state n + 1 and count2 is one less than the state count, so with 4 states indices 0 to 2 read
 * states 1 to 3.
 */
package jp.selvedex.avsoft.android.btapp.common;

class CurveMapping extends IndexedMapping {
	
	final TimeSliderRenderer model;
	
	CurveMapping(TimeSliderRenderer model) {
		this.model = model;
	}
	
	@Override
	protected Mapping mapping() {
		
		return model.trackMetrics;
		
	}
	
	@Override
	protected float rawValue(int count) {
		
		return model.slider.getCursorState(count + 1).getValue();
		
	}
	
	@Override
	protected int count2() {
		
		return model.slider.getCursorStateCount() - 1;
		
	}
	
	@Override
	protected Easing easing() {
		
		return model.gradient;
		
	}
	
}
