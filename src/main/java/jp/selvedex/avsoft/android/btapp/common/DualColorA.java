/*
 * Fills the rectangle from the owner's shared rectMapper with the model's trackColorA, read on
 * each call so colour changes show at once.
 */
package jp.selvedex.avsoft.android.btapp.common;

class DualColorA extends ColorRectDrawer {
	
	final DualMarkRenderer owner;
	
	DualColorA(DualMarkRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	protected int getColor() {
		
		return owner.model.trackColorA;
		
	}
	
	@Override
	protected RectMapper rectMapper() {
		
		return owner.rectMapper;
		
	}
	
}
