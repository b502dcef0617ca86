/*
 * On click, sets sound effect 0 on the application and effectMode 0, then refreshes the mode views
 * to show that reset state.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostResetListener implements android.view.View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostResetListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.application.setSoundEffect(0);
        activity.effectMode = 0;
        activity.refreshModeViews();
    }
}
