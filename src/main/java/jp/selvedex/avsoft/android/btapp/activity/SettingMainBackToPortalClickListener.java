/*
 * Returns from settings to the portal by starting PortalActivity and then finishing the settings
 * activity, so Back from the portal does not reopen settings.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「設定」画面から「ポータル画面」へ戻すためのリスナー
 * 
 */
class SettingMainBackToPortalClickListener implements View.OnClickListener {

    /** 呼び出し元となる設定画面 */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 設定画面のアクティビティ
     */
    SettingMainBackToPortalClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
    	Intent normalIntent = new Intent(activity, PortalActivity.class);
    	activity.startActivity(normalIntent);
    	activity.finish();
    }
}
