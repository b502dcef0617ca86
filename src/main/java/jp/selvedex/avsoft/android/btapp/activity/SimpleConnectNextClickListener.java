/*
 * On Next, finishes each settings screen the application still tracks, then this simple-connect
 * screen, and opens PortalActivity.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「Next」ボタン押下リスナ。<br>
 *
 */
class SimpleConnectNextClickListener implements View.OnClickListener {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectNextClickListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each getter may return null when that screen is not open, so every one is checked before
        // finish is called.
        if (this.activity.app.getSettingMainActivity() != null) {
            this.activity.app.getSettingMainActivity().finish();
        }
        if (this.activity.app.getSettingSelectConnectProductActivity() != null) {
            this.activity.app.getSettingSelectConnectProductActivity().finish();
        }
        if (this.activity.app.getSettingSelectHavingProductActivity() != null) {
            this.activity.app.getSettingSelectHavingProductActivity().finish();
        }
        this.activity.finish();
        // The portal is started only after the settings screens and this one are told to finish,
        // so Back from the portal does not return to them.
        this.activity.startActivity(new Intent(this.activity, PortalActivity.class));
    }

}
