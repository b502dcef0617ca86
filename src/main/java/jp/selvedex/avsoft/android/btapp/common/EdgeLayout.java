/*
 * Gives SizedRectLayout the model's edgeWidth and edgeHeight, read afresh on each call so size
 * changes apply on the next draw.
 */
package jp.selvedex.avsoft.android.btapp.common;

class EdgeLayout extends SizedRectLayout {
	
	final EdgeMarkRenderer owner;
	
	EdgeLayout(EdgeMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected float getHeight() {
		
		return owner.model.edgeHeight;
		
	}
	
	@Override
	protected float getWidth() {
		
		return owner.model.edgeWidth;
		
	}
	
}
