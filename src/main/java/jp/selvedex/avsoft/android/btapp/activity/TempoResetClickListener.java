/*
 * Passes 0 to setEqualizerMode, calls nextTrack, and then clears the loop points with
 * resetLoopPoints.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class TempoResetClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoResetClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.app.setEqualizerMode(0);
        this.activity.app.nextTrack();
        this.activity.resetLoopPoints();
    }
}
