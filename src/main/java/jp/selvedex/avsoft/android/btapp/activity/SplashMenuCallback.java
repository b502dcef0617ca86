/*
 * Handles one splash step's result: true calls extractColorVariation, and false copies the color
 * variation from assets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

class SplashMenuCallback extends ResultCallback {
    final SplashActivity activity;

    SplashMenuCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of reaching either branch.
        if (result) {
            this.activity.extractColorVariation();
            return;
        }
        this.activity.copyColorVariationFromAssets();
    }
}
