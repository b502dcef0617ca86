/*
 * Supplies the model's palette as the points to mark. It uses one EdgeColor painter, placed by one
 * EdgeLayout, for every index whatever the count.
 */
package jp.selvedex.avsoft.android.btapp.common;

class EdgeMarkRenderer extends MarkRenderer {
	
	final Painter state;
	final RectMapper rectMapper;
	final TimeSliderRenderer model;
	
	EdgeMarkRenderer(TimeSliderRenderer model) {
		this.state = new EdgeColor(this);
		this.rectMapper = new EdgeLayout(this);
		this.model = model;
	}
	
	@Override
	protected Painter getMarkPainter(int index, int count) {
		
		return state;
		
	}
	
	@Override
	protected Series getPointSet() {
		
		return model.palette;
		
	}
	
}
