/*
 * Supplies the model's cursorState as the points to mark. It uses one shared TimeSliderMarkIcon
 * for every index, so all cursors show the same icon.
 */
package jp.selvedex.avsoft.android.btapp.common;

class TimeSliderMarkRenderer extends MarkRenderer {
	
	final Painter state;
	final TimeSliderRenderer model;
	
	TimeSliderMarkRenderer(TimeSliderRenderer model) {
		this.state = new TimeSliderMarkIcon(this);
		this.model = model;
	}
	
	@Override
	protected Painter getMarkPainter(int index, int count) {
		
		return state;
		
	}
	
	@Override
	protected Series getPointSet() {
		
		return model.cursorState;
		
	}
	
}
