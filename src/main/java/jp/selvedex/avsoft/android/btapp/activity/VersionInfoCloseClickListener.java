/*
 * Finishes the version-info settings screen when CLOSE is clicked, taking the same path as BACK
 * and DONE on that screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * CLOSEボタン押下リスナ。<br>
 *
 */
class VersionInfoCloseClickListener implements View.OnClickListener {

    /** SettingVersionInfoActivity */
    final SettingVersionInfoActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingVersionInfoActivity
     */
    VersionInfoCloseClickListener(final SettingVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
