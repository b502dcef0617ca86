/*
 * On click, applies sound effect 1 through the application. It then records 1 as effectMode and
 * redraws the mode views to match.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostPreset1Listener implements android.view.View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostPreset1Listener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.application.setSoundEffect(1);
        activity.effectMode = 1;
        activity.refreshModeViews();
    }
}
