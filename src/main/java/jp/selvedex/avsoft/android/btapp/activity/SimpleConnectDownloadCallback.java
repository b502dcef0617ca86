package jp.selvedex.avsoft.android.btapp.activity;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;

/**
 * ダウンロード結果コールバック。
 *
 */
class SimpleConnectDownloadCallback extends ResultCallback {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;
    
    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectDownloadCallback(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // The result must not be null, since unboxing null throws. On success the region's zip,
        // e.g. SimpleConnect_X.zip for region X, is extracted and, once it unpacked, the product's SimpleConnectVersion recorded. On failure
        // openOrDownload runs again.
        if (result) {
            File srcFile = new File(this.activity.contentDir, "SimpleConnect_" + this.activity.region + ".zip");
            this.activity.unzipTo(srcFile.getAbsolutePath(), this.activity.contentDir.getAbsolutePath() + "/");
            if (!this.activity.unzipFailed) {
                BaseActivity.getController().putProductVersion(this.activity.region, BitmapUtils.getSimpleConnectVersion());
            }
        } else {
            this.activity.openOrDownload();
        }
    }

}
