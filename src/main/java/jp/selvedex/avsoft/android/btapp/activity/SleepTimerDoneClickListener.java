/*
 * Finishes the sleep-timer settings screen when DONE is clicked. Nothing is saved here, because
 * the switch listener stores the value as it changes.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * DONEボタン押下リスナ。<br>
 *
 */
class SleepTimerDoneClickListener implements View.OnClickListener {

    /** SettingSleepTimerActivity */
    final SettingSleepTimerActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSleepTimerActivity
     */
    SleepTimerDoneClickListener(final SettingSleepTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
