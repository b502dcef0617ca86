/*
 * Builds a Series from two subclass parts: the sequence gives the count and one raw value per
 * index, and the mapping turns that value into a start value through interpolateX and an end value
 * through interpolateY.
 */
package jp.selvedex.avsoft.android.btapp.common;

public abstract class ScaledPointSet implements Series {

    @Override
    public final float startValueAt(int i) {
        float f = getCurveMapper().valueAt(i);
        return getScaleMapper().interpolateX(f);
    }

    @Override
    public final int count() {
        return getCurveMapper().count();
    }

    @Override
    public final float endValueAt(int i) {
        float f = getCurveMapper().valueAt(i);
        return getScaleMapper().interpolateY(f);
    }

    protected abstract Mapping getScaleMapper();

    protected abstract Sequence getCurveMapper();

}
