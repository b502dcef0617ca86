/*
 * Reads one axis's layout attributes, named with an x or y prefix, from XML and keeps them as
 * parsed expressions, then turns them into a LayoutSpec on demand. The constructor parses each
 * attribute once, while resolve evaluates the stored expressions against the given environment on
 * every call, so the same attributes can yield different specs as bindings such as index or
 * parent-w change.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.util.AttributeSet;

class AxisAttrs {
	/**
	 * Each has flag records whether the attribute was present, because parse returns null for an
	 * absent one.
	 */
	public final Expression startExpr; 
	public final boolean hasStart;
	public final Expression endExpr;
	public final boolean hasEnd;
	public final Expression dimensionExpr;
	public final boolean hasDimension;
	/**
	 * Delta has no flag; resolve tests this expression for null instead.
	 */
	public final Expression deltaExpr;
	public final int gravity;
	public final boolean reverse;
	
	AxisAttrs(AttributeSet attrs, String prefix) {
		
		final String ns = WeightLayout.namespace;
		final String start = attrs.getAttributeValue(ns, "layout_" + prefix + "_start");
		startExpr = Expressions.parse(start);
		hasStart = (start != null);

		final String end = attrs.getAttributeValue(ns, "layout_" + prefix + "_end");
		endExpr = Expressions.parse(end);
		hasEnd = (end != null);

		final String dim = attrs.getAttributeValue(ns, "layout_" + prefix + "_dimension");
		dimensionExpr = Expressions.parse(dim);
		hasDimension = (dim != null);

		final String delta = attrs.getAttributeValue(ns, "layout_" + prefix + "_delta");
		deltaExpr = Expressions.parse(delta);

		reverse = WeightLayout.parseBooleanAttr(attrs, "layout_" + prefix + "_reverse", false);
		
		final String aligment = attrs.getAttributeValue(ns, "layout_" + prefix + "_gravity");
		// Codes match LayoutSpec: 1 is fitStart, 2 is fitEnd, and any other text or an absent
		// attribute gives 0, centered.
		if("fitStart".equals(aligment)) { 
			gravity = 1;
		} else if("fitEnd".equals(aligment)) {
			gravity = 2;
		} else {
			gravity = 0;
		}
	}
	
	private int evalInt(Environment env, Expression expr) {
		// toInt casts to IntegerValue, so an expression that yields another type or null throws
		// here.
		return Expressions.toInt(Expressions.eval(env, expr));
	}
	
	public LayoutSpec resolve(Environment env) {
		SpecBuilder builder = new SpecBuilder();

		// Only present attributes are set, so absent ones keep the builder's reset values and
		// false flags.
		if(hasStart) 
			builder.setStart(evalInt(env, startExpr));
		if(hasEnd)
			builder.setEnd(evalInt(env, endExpr));
		if(hasDimension)
			builder.setDimension(evalInt(env, dimensionExpr));
		if(deltaExpr != null)
			builder.setDelta(evalInt(env, deltaExpr));
		builder.setGravity(gravity);
		builder.setReverse(reverse);
		
		return builder.build();
	}

}
