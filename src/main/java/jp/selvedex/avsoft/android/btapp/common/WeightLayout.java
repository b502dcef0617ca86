/*
 * ViewGroup that sizes and places its children from weight-based rules written as expressions in
 * XML attributes. Construction parses weight_width, weight_height and let, and builds the solver
 * as a stack of scopes: builtins, sibling accessors, parent weights, then let bindings. Each
 * measure pass first runs pushParentFrame, which evaluates the weights again, replaces the top
 * frames and resolves every child's params into LayoutSpecs; the children are then measured
 * through makeChildSpec. onLayout reuses the weights and specs cached by that pass, so it relies
 * on a measure pass having run first.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout with weights supported.
 */
public class WeightLayout extends ViewGroup {

	/**
	 * Every attribute lookup in this package passes this namespace.
	 */
	static final String namespace = null;
	
	/**
	 * Environment in which all of this layout's expressions evaluate; nested WeightLayouts reach
	 * it through RootScope.getParent.
	 */
	final ScopedEnvironment solver = new RootScope(this);

    public final boolean fixed = false;

	/**
	 * Last evaluated weights, cached by pushParentFrame for makeChildSpec and onLayout; they stay
	 * 0 before the first measure pass or when no weight is declared.
	 */
	private int weightWidth;
	private int weightHeight;
	private final Expression weightWidthExpr; 
	private final boolean hasWeightWidth;
	private final Expression weightHeightExpr;
	private final boolean hasWeightHeight;

	/**
	 * Factory for the let frame, whose createScope runs again on every measure pass.
	 */
	private final LetScopeFactory letBindings;
	private final Scope siblingRules;
	
	public WeightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Sibling accessors take a child index, so (sibling-x-end 0) reads the first child's
		// horizontal end.
		siblingRules = new ScopeBuilder()
			.put("sibling-x-start", new SiblingXStart(this))
			.put("sibling-x-end", new SiblingXEnd(this))
			.put("sibling-x-dimension", new SiblingXDimension(this))
			.put("sibling-x-delta", new SiblingXDelta(this))
			.put("sibling-y-start", new SiblingYStart(this))
			.put("sibling-y-end", new SiblingYEnd(this))
			.put("sibling-y-dimension", new SiblingYDimension(this))
			.put("sibling-y-delta", new SiblingYDelta(this))
			.build();
		
		// Push order matters: pushParentFrame pops the top frame, plus one more when a let is
		// declared, before it pushes fresh ones.
		solver.push(Expressions.BUILTINS);
		solver.push(siblingRules);
		solver.push(new ScopeBuilder().build()); //parent bindings.
		solver.push(new ScopeBuilder().build()); //let bindings.
		
		// An absent weight leaves the expression null and the flag false, so children on that axis
		// are sized and placed without weight scaling.
		final String ww = attrs.getAttributeValue(namespace, "weight_width");
		weightWidthExpr = Expressions.parse(ww);
		hasWeightWidth = ww != null;
		
		final String wh = attrs.getAttributeValue(namespace, "weight_height");
		weightHeightExpr = Expressions.parse(wh);
		hasWeightHeight = wh != null;
				
		final String let = attrs.getAttributeValue(namespace, "let");
		// Null when there is no let attribute; pushParentFrame then pushes no let frame.
		letBindings = Expressions.parseLet(let);
	}

	public LetScopeFactory getLet() {
		return letBindings;
	}
	
	/**
	 * Resolve weight dimensions, and push into solver.
	 */
	private final void pushParentFrame() {
		// The let frame sits above the parent frame, so it must come off first.
		if(letBindings != null) //remove current frame.
			solver.pop(); 
		solver.pop(); //we should create new parent weight frame.
	
		final IntegerValue pw;
		if(hasWeightWidth) {
			// Weights are evaluated before the new parent frame is pushed, so they cannot refer to
			// this pass's parent-w or parent-h.
			weightWidth = ((IntegerValue)Expressions.eval(solver, weightWidthExpr)).value;
			pw = new IntegerValue(weightWidth);
		} else {
			pw = null;
		}
		
		final IntegerValue ph;
		if(hasWeightHeight) {
			weightHeight = ((IntegerValue)Expressions.eval(solver, weightHeightExpr)).value;
			ph = new IntegerValue(weightHeight);
		} else {
			ph = null; 
		}
	
		// Child expressions read the weights as parent-w and parent-h; for example, weight_width
		// 100 binds parent-w to 100.
		final Scope parentFrame = new ScopeBuilder()
		.put("parent-w", pw) //may be null
		.put("parent-h", ph) //may be null
		.build();
		
		solver.push(parentFrame);

		if(letBindings != null) { 
			// The let scope is created against a solver that already holds parent-w and parent-h.
			solver.push(letBindings.createScope(solver));
		}
	
		// One mutable frame serves the whole loop, with index bound again before each child
		// resolves.
		final MutableScope loopContext = new MutableScope();
		solver.push(loopContext); //push frame for 'index'.

		for(int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final WeightLayoutParams lp = (WeightLayoutParams)child.getLayoutParams();
			
			loopContext.put("index", new IntegerValue(i)); //bind index symbol.
			// Evaluates this child's x and y attributes, with index naming the child's position.
			lp.resolve(solver);
		}
		
		// Only the index frame is popped; the parent and let frames stay until the next pass
		// replaces them.
		solver.pop();
	}
	
	protected WeightLayoutParams createLayoutParams() {
		return new WeightLayoutParams();
	}
	
	public WeightLayoutParams parseLayoutParams(AttributeSet attrs) {
		return new WeightLayoutParams(getContext(),attrs);
	}
	
	/**
	 * Resolves the frames, then measures each child; both arguments are treated as parent sizes in
	 * pixels, which is how onMeasure passes them.
	 */
	protected void measureWeightedChildren(int widthMeasureSpec, int heightMeasureSpec) {
		pushParentFrame();

		final int count = getChildCount();
		for(int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();

			final int width = makeChildSpec(widthMeasureSpec, hasWeightWidth, weightWidth, lp.width, lp.getHorizontalSpec());
			final int height = makeChildSpec(heightMeasureSpec, hasWeightHeight, weightHeight, lp.height, lp.getVerticalSpec());
			child.measure(width, height);
		}
	}
	
	/**
	 * @param parentDimension size of the parent on this axis.
	 * @param hasWeightDimension whether the parent declares a weight on this axis.
	 * @param weightDimension weight_width or weight_height of the parent.
	 * @param childDesigned child's layout.width or layout.height.
	 * @param flexRect layout specification of child, specifies gravity, start, end...
	 * @return the resolved MeasureSpec.
	 */
	private static int makeChildSpec(final int parentDimension, final boolean hasWeightDimension, final float weightDimension,
			final int childDesigned, final LayoutSpec flexRect) {
		// Starts from an exact spec of the parent's full size, which MATCH_PARENT keeps when no
		// weight is declared.
		int location = parentDimension; //=specSize
		int mode = MeasureSpec.EXACTLY;
		
		switch(childDesigned) {
		case LayoutParams.MATCH_PARENT:
			if(hasWeightDimension)
				location = Math.round(parentDimension * flexRect.resolveFloat(weightDimension) / weightDimension);
			break;
		case LayoutParams.WRAP_CONTENT:
			// A zero parent size puts no bound on the child, so it measures unconstrained.
			if(parentDimension == 0) {
				mode = MeasureSpec.UNSPECIFIED;
				break;
			}
			mode = MeasureSpec.AT_MOST;
			if(hasWeightDimension)
				location = Math.round(parentDimension * flexRect.resolveFloat(weightDimension) / weightDimension);
			break;
		default:
			// A fixed size in the child's params is used exactly, and weights are ignored.
			location = childDesigned;
		}
		return MeasureSpec.makeMeasureSpec(location, mode);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions come from each child's Axis, using this layout's measured size and the weights
		// cached by the last measure pass; l, t, r and b are not used. Start and end are computed
		// separately, so a centered child 100 wide in a 300-wide layout spans 100 to 200.
		final int count = getChildCount();

		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		for(int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final WeightLayoutParams param = (WeightLayoutParams)child.getLayoutParams();
			
			final int childw = child.getMeasuredWidth();
			final int childh = child.getMeasuredHeight();
			final int childl = param.horizontal.getStart(width, hasWeightWidth, weightWidth, childw);
			final int childt = param.vertical.getStart(height, hasWeightHeight, weightHeight, childh);
			final int childr = param.horizontal.getEnd(width, hasWeightWidth, weightWidth, childw);
			final int childb = param.vertical.getEnd(height, hasWeightHeight, weightHeight, childh);
			child.layout(childl, childt, childr, childb);
		}
	}

	public final boolean isWeightWidth() {
		return hasWeightWidth;
	}
	
	public final boolean isWeightHeight() {
		return hasWeightHeight;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxw = 0;
		int maxh = 0;

		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		final boolean matchw;
		// AT_MOST and UNSPECIFIED make this axis wrap its children, starting at 0 and growing to
		// the largest child; EXACTLY takes the given size.
		switch(MeasureSpec.getMode(widthMeasureSpec)) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			maxw = 0;
			matchw = true;
			break;
		case MeasureSpec.EXACTLY:
			maxw = widthSpecSize;
			matchw = false;
            break;
        default:
        	matchw = false;
		}

		final boolean matchh;
		switch(MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			maxh = 0;
			matchh = true;
			break;
		case MeasureSpec.EXACTLY:
			maxh = heightSpecSize;
			matchh = false;
            break;
        default:
        	matchh = false;
		}
	
		// When either axis wraps, children are measured against the raw spec sizes and the largest
		// result is tracked; otherwise both sizes are exact and the weighted pass uses them.
		if(matchw || matchh) {
			pushParentFrame();
			int count = getChildCount();
			for(int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
				
				int specWidth = makeChildSpec(widthSpecSize, hasWeightWidth, weightWidth, lp.width, lp.getHorizontalSpec());
				int specHeight = makeChildSpec(heightSpecSize, hasWeightHeight, weightHeight, lp.height, lp.getVerticalSpec());
				child.measure(specWidth, specHeight);
				if(matchw && maxw < child.getMeasuredWidth()) maxw = child.getMeasuredWidth();
				if(matchh && maxh < child.getMeasuredHeight()) maxh = child.getMeasuredHeight();
			}
		} else {
			// Both axes are exact here, so maxw and maxh already hold the spec sizes.
			measureWeightedChildren(maxw, maxh);
		}

		// On a wrapped axis the result is the largest child measurement; children 80 and 120 wide
		// give 120.
		setMeasuredDimension(maxw, maxh);
    }
	
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Only WeightLayoutParams are accepted, because measure and layout cast every child's
		// params to that type.
		return p instanceof WeightLayoutParams;
	}

 	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Defaults are MATCH_PARENT (-1) on both axes with DEFAULT specs.
		return createLayoutParams();
	}
	
	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(
			AttributeSet attrs) {
		return parseLayoutParams(attrs);
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(
			android.view.ViewGroup.LayoutParams p) {
		// The copy constructor casts p, so other params keep only their width and height.
		if(p instanceof WeightLayoutParams)
			return new WeightLayoutParams(p);
		final WeightLayoutParams lp = createLayoutParams();
		// Only width and height carry over; the axis specs stay DEFAULT and there are no
		// attributes to resolve.
		lp.width = p.width;
		lp.height = p.height;
		return lp;
	}
	
	/**
	 * Any lookup that does not throw replaces defaultValue with parseBoolean's result, which is
	 * true only for the text true in any letter case, so a missing attribute gives false;
	 * defaultValue is returned only when the lookup throws.
	 */
	final static boolean parseBooleanAttr(AttributeSet attrs, 
			final String name, boolean defaultValue) {
		
		try{
			defaultValue = Boolean.parseBoolean(
                    attrs.getAttributeValue(WeightLayout.namespace, name));
		} catch(Throwable e) {
		}
		return defaultValue;
	}
	
	/**
	 * Both getters return the weights cached by the last pushParentFrame.
	 */
	public final int getWeightH() {
		return weightHeight;
	}
	
	public final int getWeightW() {
		return weightWidth;
	}
}
