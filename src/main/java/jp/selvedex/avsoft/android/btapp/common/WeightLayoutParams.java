/*
 * Child layout params holding one Axis for each direction. When built from XML, the x and y
 * attributes are kept as AxisAttrs and turned into LayoutSpecs each time resolve runs during the
 * parent's measure pass. When built from explicit specs, those specs are fixed and resolve leaves
 * them unchanged.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Extended flex LayoutParams.
 * Sets the area's start and end position.
 * 
 */
public class WeightLayoutParams extends ViewGroup.LayoutParams {

	private final AxisAttrs xAttrs;
	private final AxisAttrs yAttrs;

	public final Axis horizontal = new Axis();
	public final Axis vertical = new Axis();

	public WeightLayoutParams() {
		this(LayoutSpec.DEFAULT, LayoutSpec.DEFAULT);
	}
	
	public WeightLayoutParams(ViewGroup.LayoutParams parent) {
		super(parent);
		// The copy shares the source's attribute holders, not its resolved specs, so its axes
		// start at DEFAULT until the next resolve; the cast throws for any other params type.
		xAttrs = ((WeightLayoutParams)parent).xAttrs;
		yAttrs = ((WeightLayoutParams)parent).yAttrs;
	}

	public WeightLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		xAttrs = new AxisAttrs(attrs,"x");
		yAttrs = new AxisAttrs(attrs,"y");
	}
	
	public WeightLayoutParams(LayoutSpec xAxis, LayoutSpec yAxis) {
		// -1 is MATCH_PARENT for both width and height.
		this(-1, -1, xAxis, yAxis);
	}
	
	public WeightLayoutParams(int width, int height, LayoutSpec xAxis, LayoutSpec yAxis) {
		super(width, height);
		xAttrs = null;
		yAttrs = null;
		horizontal.spec = (xAxis == null ? LayoutSpec.DEFAULT : xAxis);
		vertical.spec = (yAxis == null ? LayoutSpec.DEFAULT : yAxis);
	}

	public LayoutSpec getHorizontalSpec() {
		return horizontal.spec;
	}

	public LayoutSpec getVerticalSpec() {
		return vertical.spec;
	}
	
	public void resolve(Environment env) {
		// A null holder means the spec was given directly and is kept as it is.
		if(xAttrs != null)
			horizontal.spec = xAttrs.resolve(env);
		if(yAttrs != null)
			vertical.spec = yAttrs.resolve(env);
		
	}
}
