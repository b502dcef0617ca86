/*
 * Portal button handler for the settings screen: starts PortalActivity and finishes the settings
 * activity, the same steps as the home handler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * ポータルボタンクリック時に動作させるクラス
 * 
 */
class SettingMainPortalClickListener implements View.OnClickListener {
    /** ポータルボタンを設置するアクティビティ */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 設定画面を設定するアクティビティ
     */
    SettingMainPortalClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
    	Intent normalIntent = new Intent(activity, PortalActivity.class);
    	activity.startActivity(normalIntent);
    	activity.finish();
    }
}
