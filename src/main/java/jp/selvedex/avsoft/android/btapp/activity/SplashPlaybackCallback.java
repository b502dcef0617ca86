/*
 * Handles one splash step's result: true calls loadEffect, and false calls loadEffectFromAssets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

class SplashPlaybackCallback extends ResultCallback {
    final SplashActivity activity;

    SplashPlaybackCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of reaching either branch.
        if (result) {
            this.activity.loadEffect();
            return;
        }
        this.activity.loadEffectFromAssets();
    }
}
