/*
 * Describes where a WeightedLayout child sits along one axis, in weight units. It holds optional
 * start, end, centre and dimension values, each with a flag saying whether it was given, plus a
 * delta offset, a gravity and a reverse switch. WeightedLayout calls resolveSize while measuring
 * to get the child's extent in weight units. It then calls resolveStart and resolveEnd while
 * laying out, which turn the same values into pixel edges. All fields are final, so an instance
 * never changes once built.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.util.AttributeSet;

public class LayoutPosition
{
	public final int dimension;
    public final int delta;
    public final int start;
    public final int end;
    public final int center;

    public final boolean startSet;
    public final boolean endSet;
    public final boolean centerSet;
    public final boolean dimensionSet;

    /**
     * A gravity of 0 centres the child, 1 (fitStart) keeps it at the start, and 2 (fitEnd) keeps
     * it at the end.
     */
    public final int gravity;
    public final boolean reverse;


    public LayoutPosition() {
        this(new LayoutPositionValues());
    }

    public LayoutPosition(LayoutPositionValues positionValues) {
        start = positionValues.start;
        startSet = positionValues.startSet;
        end = positionValues.end;
        endSet = positionValues.endSet;
        center = positionValues.center;
        centerSet = positionValues.centerSet;
        dimension = positionValues.dimension;
        dimensionSet = positionValues.dimensionSet;
        gravity = positionValues.gravity;
        delta = positionValues.delta;
        reverse = positionValues.reverse;
    }
    /**
     * Reads layout_<ot>_start, _end, _center, _dimension, _delta, _reverse and _gravity; for
     * example, ot "x" gives layout_x_start. A missing or non-integer number reads as 0 with its
     * flag false, and unknown gravity text reads as 0.
     */
    public LayoutPosition(AttributeSet set, String ot) {
        ParsedAttribute parsedAttribute1 = WeightedLayout.parseIntAttribute(set, "layout_" + ot + "_start");
        start = (Integer) parsedAttribute1.value;
        startSet = parsedAttribute1.found;
        ParsedAttribute parsedAttribute2 = WeightedLayout.parseIntAttribute(set, "layout_" + ot + "_end");
        end = (Integer) parsedAttribute2.value;
        endSet = parsedAttribute2.found;
        ParsedAttribute parsedAttribute3 = WeightedLayout.parseIntAttribute(set, "layout_" + ot + "_center");
        center = (Integer) parsedAttribute3.value;
        centerSet = parsedAttribute3.found;
        ParsedAttribute parsedAttribute4 = WeightedLayout.parseIntAttribute(set, "layout_" + ot + "_dimension");
        dimension = (Integer) parsedAttribute4.value;
        dimensionSet = parsedAttribute4.found;
        delta = (Integer) WeightedLayout.parseIntAttribute(set, "layout_" + ot + "_delta").value;
        reverse = WeightedLayout.parseBooleanAttribute(set, "layout_" + ot + "_reverse", false);
        String gravityString = set.getAttributeValue(WeightedLayout.namespace, "layout_" + ot + "_gravity");
        if ("fitStart".equals(gravityString))
            gravity = 1;
        else if ("fitEnd".equals(gravityString))
            gravity = 2;
        else
            gravity = 0;
    }

    /**
     * Here parentSize is the weight, and the first matching rule wins. Start and end give their
     * difference (2 and 6 give 4); next comes dimension; next, start with centre, or else the
     * weight left after start plus delta (weight 10, start 3, delta 0 gives 7); last comes end.
     * With nothing set, the whole weight comes back.
     */
    public float resolveSize(float parentSize) {
        if (startSet && endSet)
            parentSize = end - start;
        else if (dimensionSet) {
            parentSize = dimension;
        } else if (startSet) {
            if (centerSet)
                parentSize = center - start;
            else
                parentSize = parentSize - ((float) start + delta);
        } else if (endSet) {
            if (centerSet)
                parentSize = end - center;
            else
                parentSize = end + delta;
        }
        return parentSize;
    }

    /**
     * When reverse is set, the edge is mirrored across the parent: 100 in a 400-pixel parent
     * becomes 300.
     */
    public int resolveStart(int parentSize, boolean weightSet, float weight, int contentSize) {
        int startPos = computeStart(parentSize, weightSet, weight, contentSize);
        if (reverse)
            startPos = parentSize - startPos;
        return startPos;
    }


    /**
     * A given weighted edge maps to parentSize * (value + delta) / weight, so parent 400, weight
     * 10, start 3 and delta 1 give 160. An end edge puts the child's far edge there, and a centre
     * puts its middle there.
     */
    public int computeStart(int parentSize, boolean weightSet, float weight, int contentSize) {
        float startPos = 0.0F;
        if (weightSet) {
            if (startSet)
                return Math.round(((float) parentSize * ((float) start + delta)) / weight);
            if (endSet)
                return Math.round(((float) parentSize * ((float) end + delta)) / weight - (float) contentSize);
            if (centerSet)
                return Math.round(((float) parentSize * ((float) center + delta)) / weight - (float) contentSize * 0.5F);
            startPos = ((float) parentSize * (float) delta) / weight;
        }
        // With parent 400, content 100 and no weights, gravity 0 gives 150, gravity 1 gives 0 and
        // gravity 2 gives 300. The default case covers every value but 1 and 2, wherever it sits
        // in the switch.
        switch (gravity) {
            case 1:
                startPos = startPos;
                break;

            default:
                startPos = startPos + (float) (parentSize - contentSize) * 0.5F;
                break;

            case 2:
                startPos = (startPos + (float) parentSize) - (float) contentSize;
                break;
        }
        return Math.round(startPos);
    }

    public int resolveEnd(int parentSize, boolean weightSet, float weight, int contentSize) {
        int endPosition = computeEnd(parentSize, weightSet, weight, contentSize);
        if (reverse)
            endPosition = parentSize - endPosition;
        return endPosition;
    }

    /**
     * Mirrors computeStart for the far edge: a start edge adds the content size and a centre adds
     * half of it. Without weights, the example above gives 250, 100 and 400.
     */
    public int computeEnd(int parentSize, boolean weightSet, float weight, int contentSize) {
        float endPosition = 0.0F;
        if (weightSet) {
            if (endSet)
                return Math.round(((float) parentSize * ((float) end + delta)) / weight);
            if (startSet)
                return Math.round(((float) parentSize * ((float) start + delta)) / weight + (float) contentSize);
            if (centerSet)
                return Math.round(((float) parentSize * ((float) center + delta)) / weight + (float) contentSize * 0.5F);
            endPosition = ((float) parentSize * (float) delta) / weight;
        }
        switch (gravity) {
        	default:
                endPosition = endPosition + (float) (parentSize + contentSize) * 0.5F;
                break;

            case 1:
                endPosition = endPosition + (float) contentSize;
                break;

            case 2:
                endPosition = endPosition + (float) parentSize;
                break;
        }
        return Math.round(endPosition);
    }
}
