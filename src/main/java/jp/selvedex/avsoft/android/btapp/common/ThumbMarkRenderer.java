/*
 * Each thumb mark gets the background drawable painter while the model's backgroundStyle has a
 * drawable, and otherwise the plain backgroundColor painter. Both painters share one
 * ThumbGeometry.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * Marks come from the shared MultiCursorView.centerCursors, not from the model.
 */
class ThumbMarkRenderer extends MarkRenderer {
	
	final Painter withoutBackground;
	final Painter withBackground;
	final TimeSliderRenderer model;
	final RectMapper geometry;
	
	ThumbMarkRenderer(TimeSliderRenderer model) {
		this.withBackground = new ThumbBackgroundIcon(this);
		this.withoutBackground = new ThumbColor(this);
		this.model = model;
		this.geometry = new ThumbGeometry(this);
	}
	
	/**
	 * This is checked for every mark, so setting or clearing the drawable switches painters on the
	 * next draw.
	 */
	private boolean hasBackground() {
		return model.backgroundStyle.getDrawable() != null;
	}
	
	@Override
	protected Painter getMarkPainter(int index, int count) {
		
		if(hasBackground()) {
			return withBackground;
		}
		return withoutBackground;
		
	}
	
	@Override
	protected Series getPointSet() {
		
		return MultiCursorView.centerCursors;
		
	}
	
}
