/*
 * On click, sets sound effect 3 on the application, mirrors 3 into effectMode, then refreshes the
 * mode views from it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostPreset3Listener implements android.view.View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostPreset3Listener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.application.setSoundEffect(3);
        activity.effectMode = 3;
        activity.refreshModeViews();
    }
}
