/*
 * Slider listener for equalizer band 5: each value change goes into the activity's slider array at
 * index 5, is saved, then reported as a preset change.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;

class EqualizerBand5Listener implements DiscreteSliderListener {

    EqualizerBand5Listener(EqualizerActivity _a){
        this.activity = _a;
    }

    @Override
    public void onProgressChanged(DiscreteSliderView sliderView,
            int value) {
        // The byte cast wraps values past -128..127, so 200 becomes -56; storing first lets the
        // save and the notice use the new value.
        activity.sliderValues[5] = (byte) value;
        activity.saveSliderValues();
        activity.notifyPresetChanged();
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView sliderView,
            boolean touchedByUser) {
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView sliderView,
            boolean touchedByUser) {
    }

    /** --- Property Declarations --- */

    final EqualizerActivity activity;
}
