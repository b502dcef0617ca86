/*
 * On any click, finishes the BassBoostActivity it was built with, closing that screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class BassBoostBackListener implements android.view.View.OnClickListener {

    final BassBoostActivity activity;

    BassBoostBackListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
