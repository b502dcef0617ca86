/*
 * Handles one splash step's result: true loads the basic info file, and false loads basic info
 * from assets.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;

class SplashConnectCallback extends ResultCallback {
    final SplashActivity activity;

    SplashConnectCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // Unboxing the Boolean means a null result throws here instead of reaching either branch.
        if (result) {
            this.activity.loadBasicInfoFile();
            return;
        }
        this.activity.loadBasicInfoFromAssets();
    }
}
