/*
 * Finishes the sleep-timer settings screen when CANCEL is clicked. It does not undo the value the
 * switch listener has already stored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * CANCELボタン押下リスナ。<br>
 *
 */
class SleepTimerCancelClickListener implements View.OnClickListener {

    /** SettingSleepTimerActivity */
    final SettingSleepTimerActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSleepTimerActivity
     */
    SleepTimerCancelClickListener(final SettingSleepTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
