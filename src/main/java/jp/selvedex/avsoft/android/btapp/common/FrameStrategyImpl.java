/*
 * Frame height is the solver owner's backgroundHeight, and width is 1 minus that owner's layout
 * width, so a width of 0.3 leaves 0.7.
 */
package jp.selvedex.avsoft.android.btapp.common;

class FrameStrategyImpl extends SizedRectLayout {
	
	final LetSolver solver;
	
	FrameStrategyImpl(LetSolver solver) {
		this.solver = solver;
	}
	
	@Override
	protected final float getHeight() {
		
		return solver.owner.backgroundHeight;
		
	}
	
	@Override
	protected final float getWidth() {
		
		return 1F - solver.owner.sizedRectLayout.getWidth();
		
	}
	
}
