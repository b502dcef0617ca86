/*
 * On click, opens EffectSetActivity over the player screen; the player activity is not finished,
 * so it stays on the back stack beneath it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/*
 * Effect button click event.
 */
class EffectSetClickListener implements View.OnClickListener {
    final PlayerActivity activity;
EffectSetClickListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View v) {
             final Intent intent = new Intent(activity, EffectSetActivity.class);
            activity.startActivity(intent);
        }

}
