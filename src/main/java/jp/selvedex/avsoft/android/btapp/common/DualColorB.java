/*
 * Fills the rectangle from the owner's shared rectMapper with the model's trackColorB, read on
 * each call so colour changes show at once.
 */
package jp.selvedex.avsoft.android.btapp.common;

class DualColorB extends ColorRectDrawer {
	
	final DualMarkRenderer owner;
	
	DualColorB(DualMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected int getColor() {
		
		return owner.model.trackColorB;
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.rectMapper;
		
	}
	
}
