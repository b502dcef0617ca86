/*
 * Finishes the sleep-timer settings screen when BACK is clicked; the switch listener has already
 * stored the setting by then.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * BACKボタン押下リスナ。<br>
 *
 */
class SleepTimerBackClickListener implements View.OnClickListener {

    /** SettingSleepTimerActivity */
    final SettingSleepTimerActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSleepTimerActivity
     */
    SleepTimerBackClickListener(final SettingSleepTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
