/*
 * Handles one splash step's result: true calls extractSelectProduct, and false copies the select
 * product from assets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

class SplashLoginCallback extends ResultCallback {
    final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of reaching either branch.
        if (result) {
            this.activity.extractSelectProduct();
            return;
        }
        this.activity.copySelectProductFromAssets();
    }
}
