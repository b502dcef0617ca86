/*
 * On click, finishes its BassBoostActivity, ending the screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostDoneListener implements View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostDoneListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
