/*
 * Runnable that cancels the current update through the AppConfig singleton each time it runs, for
 * example after it is posted to a handler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.AppConfig;

/**
 * 更新キャンセル用ランナブル。<br>
 *
 */
class SplashInitRunnable implements Runnable {

    /** アクティビティ */
    final SplashActivity activity;

    /**
     * コンストラクタ。<br>
     *
     * @param activity スプラッシュアクティビティ
     */
    SplashInitRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        
        // 更新処理をキャンセル
        AppConfig.getInstance().cancelUpdate();
    }

}
