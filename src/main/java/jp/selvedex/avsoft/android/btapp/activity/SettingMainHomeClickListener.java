/*
 * Home button handler for the settings screen: starts PortalActivity and finishes the settings
 * activity, removing it from the back stack.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * ホームボタンクリック時に動作させるクラス
 * 
 */
class SettingMainHomeClickListener implements View.OnClickListener {
    /** ホームボタンを設置するアクティビティ */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 設定画面を設定するアクティビティ
     */
    SettingMainHomeClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
    	Intent normalIntent = new Intent(activity, PortalActivity.class);
    	activity.startActivity(normalIntent);
    	activity.finish();
    }
}
