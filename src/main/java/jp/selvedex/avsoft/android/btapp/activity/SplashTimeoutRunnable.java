/*
 * Timeout step for the splash screen. It first removes the given callback from the activity's
 * handler so that it cannot fire later, and then starts the activity's initialize.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class SplashTimeoutRunnable implements Runnable {

    /** アクティビティ */
    final SplashActivity activity;

    /** 解除するコールバック */
    private final Runnable callback;

    /**
     * コンストラクタ。
     * @param activity スプラッシュアクティビティ
     * @param callback 解除するコールバック
     */
    SplashTimeoutRunnable(final SplashActivity activity, final Runnable callback) {
        this.activity = activity;

        this.callback = callback;
    }

    @Override
    public void run() {

        // 登録済みのコールバックを解除する。
        this.activity.handler.removeCallbacks(this.callback);

        // 初期化処理を開始。
        this.activity.initialize();
    }

}
