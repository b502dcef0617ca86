/*
 * Handles one splash step's result: true loads the version file, and false calls
 * loadVersionFileOrAssets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

class SplashStartupCallback extends ResultCallback {
    final SplashActivity activity;

    SplashStartupCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of reaching either branch.
        if (result) {
            this.activity.loadVersionFile();
            return;
        }
        this.activity.loadVersionFileOrAssets();
    }
}
