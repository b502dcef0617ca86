/*
 * Paints an edge mark with the model's edgeColor, read on each call, inside the rectangle that the
 * owner's EdgeLayout sizes.
 */
package jp.selvedex.avsoft.android.btapp.common;

class EdgeColor extends ColorRectDrawer {
	
	final EdgeMarkRenderer owner;
	
	EdgeColor(EdgeMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected int getColor() {
		
		return owner.model.edgeColor;
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.rectMapper;
		
	}
	
}
