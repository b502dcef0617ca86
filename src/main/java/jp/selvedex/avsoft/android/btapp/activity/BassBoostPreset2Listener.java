/*
 * On click, sends sound effect 2 to the application and stores 2 in effectMode, so
 * refreshModeViews shows that mode.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostPreset2Listener implements android.view.View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostPreset2Listener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.application.setSoundEffect(2);
        activity.effectMode = 2;
        activity.refreshModeViews();
    }
}
