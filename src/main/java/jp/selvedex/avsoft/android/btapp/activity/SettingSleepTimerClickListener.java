/*
 * Opens the sleep timer settings screen from the settings main screen; settings is not finished,
 * so Back returns to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * 「設定」が押されしたときにタイマーを再設定するよう促す
 * 
 */
class SettingSleepTimerClickListener implements View.OnClickListener {
    /** 呼び出し元が登録完了画面を起動させるアクティビティ */
    final SettingMainActivity activity;
    
    /**
     * コンストラクタ
     * 
     * @param a 設定ボタンがあるアクティビティ
     */
    SettingSleepTimerClickListener(SettingMainActivity a) {
    	activity = a;
    }

    @Override
    public void onClick(View v) {
        // タイマー設定画面へ遷移
        Intent settingIntent = new Intent(activity, SettingSleepTimerActivity.class);
        activity.startActivity(settingIntent);
    }
}
