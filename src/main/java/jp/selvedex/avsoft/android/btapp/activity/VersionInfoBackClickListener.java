/*
 * Finishes the version-info settings screen when BACK is clicked; no state is changed or saved
 * first.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/**
 * BACKボタン押下リスナ。<br>
 *
 */
class VersionInfoBackClickListener implements View.OnClickListener {

    /** VERSION INFOアクティビティ */
    final SettingVersionInfoActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingVersionInfoActivity
     */
    VersionInfoBackClickListener(final SettingVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
