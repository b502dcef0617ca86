/*
 * Turns the continuous tempo slider into a tempo value rounded down to one decimal place, which is
 * written back to the slider and offered to the app.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.ContinuousSliderListener;
import jp.selvedex.avsoft.android.btapp.common.ContinuousSliderView;

class TempoTempoSliderListener implements ContinuousSliderListener {
    final TempoPlayerActivity activity;

    TempoTempoSliderListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(ContinuousSliderView view, float progress) {
        // round down to one decimal place
        progress = ((int) (view.getProgress() * 10)) / 10.0f;

        // Writing the truncated value back keeps the thumb on the one-decimal steps.
        this.activity.tempoSlider.setProgress(progress);

        // The tempo and its text change only when setVolumeLevel returns true for the truncated
        // value.
        if (this.activity.app.setVolumeLevel(progress)) {
            this.activity.app.setPlaybackSpeed(progress);
            this.activity.updateTempoText();
        }
    }

    @Override
    public boolean onProgressStart(ContinuousSliderView view, boolean fromUser) {
        return true;
    }

    @Override
    public void onProgressStop(ContinuousSliderView view, boolean fromUser) {
    }
}
