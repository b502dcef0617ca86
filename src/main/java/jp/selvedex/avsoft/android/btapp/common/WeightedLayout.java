/*
 * A ViewGroup that places each child on a grid of weight units. The layout's weightX and weightY
 * divide its width and height, and each child's WeightedLayoutParams gives one LayoutPosition per
 * axis. onMeasure builds each child's measure specs with makeMeasureSpec, scaling a match or wrap
 * size by the child's extent in weight units. onLayout then asks the same positions for the pixel
 * start and end edges on each axis. The static attribute parsers are shared with LayoutPosition,
 * which reads its per-child attributes through them.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WeightedLayout extends ViewGroup {

    protected float weightX;
    protected float weightY;
    protected boolean weightXSet;
    protected boolean weightYSet;
    public final boolean fixedWidth;
    private boolean backgroundSettable = true;
    private int backgroundResId = 0;
    static final String namespace = null;

    public final float getWeightY() {
        return weightY;
    }

    public final float getWeightX() {
        return weightX;
    }

    /**
     * Each weight comes from weight_width or weight_height, falling back to x_weight or y_weight.
     * When neither parses, the weight is 0 and its set flag is false, so children are sized and
     * placed without weight scaling.
     */
    public WeightedLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        fixedWidth = false;
        ParsedAttribute parsedAttribute = parseIntAttribute(attributeSet, "weight_width");
        if (!parsedAttribute.found)
            parsedAttribute = parseIntAttribute(attributeSet, "x_weight");
        weightX = ((Integer) parsedAttribute.value).intValue();
        weightXSet = parsedAttribute.found;
        parsedAttribute = parseIntAttribute(attributeSet, "weight_height");
        if (!parsedAttribute.found)
            parsedAttribute = parseIntAttribute(attributeSet, "y_weight");
        weightY = ((Integer) parsedAttribute.value).intValue();
        weightYSet = parsedAttribute.found;
        // The raw android:background text loses its first character, so "@drawable/panel" becomes
        // "drawable/panel", and is looked up in this app's package. getIdentifier returns 0 when
        // nothing matches.
        String backgroundName = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
        if (backgroundName != null)
            backgroundResId = getResources().getIdentifier(backgroundName.substring(1), "drawable", context.getPackageName());
    }

    /**
     * size is the child's width or height from its params. A size of -2 (WRAP_CONTENT) gets
     * AT_MOST, or UNSPECIFIED when the available size is 0; -1 (MATCH_PARENT) gets EXACTLY; any
     * other value is taken as an exact pixel size. With weights, wrap and match shrink to the
     * child's share: available 400, weight 10, start 2 and end 6 give resolveSize 4, and 400 * 4 /
     * 10 = 160.
     */
    private static int makeMeasureSpec(int widthHeightSpec, boolean weightSet, float weight, int size, LayoutPosition position) {
        int modeFlag = View.MeasureSpec.EXACTLY;
        switch (size) {
        	default:
                size = size;
                break;
            case -2:
                if (widthHeightSpec == 0) {
                    modeFlag = View.MeasureSpec.UNSPECIFIED;
                    size = widthHeightSpec;
                } else {
                    modeFlag = View.MeasureSpec.AT_MOST;
                    size = widthHeightSpec;
                    if (weightSet)
                        size = Math.round(((float) widthHeightSpec * position.resolveSize(weight)) / weight);
                }
                break;
            case -1:
                modeFlag = View.MeasureSpec.EXACTLY;
                size = widthHeightSpec;
                if (weightSet)
                    size = Math.round(((float) widthHeightSpec * position.resolveSize(weight)) / weight);
                break;
        }
        return View.MeasureSpec.makeMeasureSpec(size, modeFlag);
    }

    /**
     * A missing attribute gives null, which Integer.parseInt rejects, so both absent and
     * non-numeric values return found false with value 0.
     */
    static ParsedAttribute parseIntAttribute(AttributeSet set, String name) {
        boolean found = false;
        int result = 0;
        try {
            String val=set.getAttributeValue(namespace, name);
            result = Integer.parseInt(val);            
            found = true;
            return new ParsedAttribute(found, result);
        } catch (Exception exception) {
            /* no op */
        }
        return new ParsedAttribute(found, result);
    }

    /**
     * Any value other than "true" in any letter case, including a missing one, gives false;
     * defaultBool is kept only if the lookup throws.
     */
    static boolean parseBooleanAttribute(AttributeSet attributeSet, String s, boolean defaultBool) {
        boolean result = defaultBool;
        try {
            result = Boolean.parseBoolean(attributeSet.getAttributeValue(namespace, s));
        } catch (Throwable throwable) {
            /* no op */
        }
        return result;
    }

    protected WeightedLayoutParams newLayoutParams() {
        return new WeightedLayoutParams();
    }

    public WeightedLayoutParams createLayoutParams(AttributeSet attributeSet) {
        return new WeightedLayoutParams(getContext(), attributeSet);
    }

    /**
     * onMeasure passes the two arguments as plain pixel sizes, not as measure specs.
     */
    protected void measureWeighted(int availWidth, int availHeight) {
        for (int childCount = getChildCount(), i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            WeightedLayoutParams weightedLP =  (WeightedLayoutParams)child.getLayoutParams();
            child.measure(makeMeasureSpec(availWidth, weightXSet, weightX, weightedLP.width, weightedLP.horizontal),
                    makeMeasureSpec(availHeight, weightYSet, weightY, weightedLP.height, weightedLP.vertical));
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams layoutParams) {
        return layoutParams instanceof WeightedLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return newLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    /**
     * Params of another type keep only their width and height, so the child gets default
     * positions.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        if (layoutParams instanceof WeightedLayoutParams)
            return new WeightedLayoutParams(layoutParams);
        WeightedLayoutParams weightedLP = newLayoutParams();
        weightedLP.width = layoutParams.width;
        weightedLP.height = layoutParams.height;
        return weightedLP;
    }

    @Override
    protected void onLayout(boolean isModified, int param2, int param3, int param4, int param5) {
        // Edges are resolved against this layout's own measured size, so onMeasure must have run
        // first. For example, width 400, weightX 10, layout_x_start 2 and a child width of 100
        // give left 80 and right 180.
        for (int count = getChildCount(), i = 0; i < count; i++) {
            View child = getChildAt(i);
            WeightedLayoutParams weightedLP = (WeightedLayoutParams) child.getLayoutParams();
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            child.layout(weightedLP.horizontal.resolveStart(measuredWidth, weightXSet, weightX, childMeasuredWidth),
                    weightedLP.vertical.resolveStart(measuredHeight, weightYSet, weightY, childMeasuredHeight),
                    weightedLP.horizontal.resolveEnd(measuredWidth, weightXSet, weightX, childMeasuredWidth),
                    weightedLP.vertical.resolveEnd(measuredHeight, weightYSet, weightY, childMeasuredHeight));
        }
    }

    @Override
    protected void onMeasure(int availWidth, int availHeight) {
        boolean fixedWidth = false;
        int measuredWidth = 0;
        boolean fixedHeight = false;
        int measuredHeight = 0;
        int availableWidthSize = View.MeasureSpec.getSize(availWidth);
        int availableHeightSize = View.MeasureSpec.getSize(availHeight);
        // UNSPECIFIED and AT_MOST (0x80000000) make this axis wrap its children; EXACTLY keeps the
        // given size.
        switch (View.MeasureSpec.getMode(availWidth)) {
        	case View.MeasureSpec.UNSPECIFIED:
            case 0x80000000:
                fixedWidth = true;
            	break;
            case View.MeasureSpec.EXACTLY:
                measuredWidth = availableWidthSize;
            	break;
            default:
                break;
        }
        switch (View.MeasureSpec.getMode(availHeight)) {
        	case View.MeasureSpec.UNSPECIFIED:
            case 0x80000000:
                fixedHeight = true;
            	break;
            case View.MeasureSpec.EXACTLY:
                measuredHeight = availableHeightSize;
            	break;
            default:
                break;
        }
        // When either axis wraps, children are measured against the available sizes, and a
        // wrapping axis takes the largest child measure: children 120 and 300 wide give width 300.
        // An exact axis keeps its given size.
        if (fixedWidth || fixedHeight) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                WeightedLayoutParams weightedLP = (WeightedLayoutParams)child.getLayoutParams();
                child.measure(makeMeasureSpec(availableWidthSize, weightXSet, weightX, weightedLP.width, weightedLP.horizontal),
                        makeMeasureSpec(availableHeightSize, weightYSet, weightY, weightedLP.height, weightedLP.vertical));
                if (fixedWidth && measuredWidth < child.getMeasuredWidth())
                    measuredWidth = child.getMeasuredWidth();
                if (fixedHeight && measuredHeight < child.getMeasuredHeight())
                    measuredHeight = child.getMeasuredHeight();
            }
        } else {
            // Both axes are exact here, so the measured sizes equal the available ones.
            measureWeighted(measuredWidth, measuredHeight);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setBackgroundResource(int param1) {
        // The id is recorded even when the background is not applied.
        backgroundResId = param1;
        if (backgroundSettable)
            super.setBackgroundResource(param1);
    }
}
