/*
 * On click, finishes the BassBoostActivity passed to the constructor.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostCloseListener implements View.OnClickListener {
    final BassBoostActivity activity;

    BassBoostCloseListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
