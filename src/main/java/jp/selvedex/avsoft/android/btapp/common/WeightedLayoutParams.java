/*
 * Layout params for WeightedLayout children: the usual width and height plus one LayoutPosition
 * per axis. The XML form reads the layout_x_* and layout_y_* attributes, and the no-argument and
 * two-position forms fill both sizes with MATCH_PARENT.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

//
// The android.view.ViewGroup.LayoutParams class provides layout parameter constraints to the parent
// class specifying the width and height of a view.
//


public class WeightedLayoutParams extends ViewGroup.LayoutParams {

	public final LayoutPosition horizontal;
	public final LayoutPosition vertical;

	public WeightedLayoutParams(int width, int height, LayoutPosition horizontal, LayoutPosition vertical) {
		super(width, height);
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public WeightedLayoutParams() {
        this(new LayoutPosition(), new LayoutPosition());
    }

    public WeightedLayoutParams(LayoutPosition horizontal, LayoutPosition vertical) {
        this(MATCH_PARENT, MATCH_PARENT, horizontal, vertical);
    }

    public WeightedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        horizontal = new LayoutPosition(attributeSet, "x");
        vertical = new LayoutPosition(attributeSet, "y");
    }

    /**
     * The argument must be a WeightedLayoutParams, since it is cast. The positions are shared
     * rather than copied, and since LayoutPosition fields are all final, neither params object can
     * change them.
     */
    public WeightedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        horizontal = ((WeightedLayoutParams) layoutParams).horizontal;
        vertical = ((WeightedLayoutParams) layoutParams).vertical;
    }
}
