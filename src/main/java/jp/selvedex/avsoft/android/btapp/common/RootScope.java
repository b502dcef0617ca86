/*
 * Outermost environment of a WeightLayout, whose parent environment is the solver of the nearest
 * enclosing WeightLayout in the view tree.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.view.View;
import android.view.ViewParent;

class RootScope extends ScopedEnvironment {
	final WeightLayout owner;
	RootScope(WeightLayout owner) {
		this.owner = owner;
	}
	@Override
	public Environment getParent() {
		ViewParent parent = owner.getParent();
		while(!(parent instanceof WeightLayout)) {
			// Reaching a parent that is not a View, such as the view root, means no enclosing
			// WeightLayout.
			if(!(parent instanceof View))
				return null;
			parent = ((View)parent).getParent();
		}
		return ((WeightLayout)parent).solver;
	}
}
