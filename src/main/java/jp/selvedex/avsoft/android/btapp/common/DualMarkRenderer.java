package jp.selvedex.avsoft.android.btapp.common;

/**
 * Alternates trackColorA and trackColorB over model.palette, e.g. indices 0, 1, 2 get A, B, A. All
 * marks share one DualGeometry. Drawn in reverse, so A's shorter fill lies over B's.
 */
class DualMarkRenderer extends MarkRenderer {
	
	final Painter[] states;
	final Painter first;
	final Painter second;
	final RectMapper rectMapper;
	final TimeSliderRenderer model;
	
	DualMarkRenderer(TimeSliderRenderer model) {
		super(true);
		this.first = new DualColorA(this);
		this.second = new DualColorB(this);
		this.rectMapper = new DualGeometry(this);
		this.states = new Painter[] { first, second };
		this.model = model;
	}
	
	@Override
	protected Painter getMarkPainter(int index, int count) {
		
		// Alternate between the two painters by mark index.
		return states[index % states.length];
		
	}
	
	@Override
	protected Series getPointSet() {
		
		return model.palette;
		
	}
	
}
