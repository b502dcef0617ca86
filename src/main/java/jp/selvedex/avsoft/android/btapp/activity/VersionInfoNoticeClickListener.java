/*
 * Shows the usage-notice text in an alert dialog built from the activity's shared dialogBuilder.
 * After showing it, sets the dialog window's size to the width and height given at construction.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 使用上の注意押下リスナ。<br>
 *
 */
class VersionInfoNoticeClickListener implements View.OnClickListener {

    /** VERSION INFOアクティビティ */
    final SettingVersionInfoActivity activity;

    /** ダイアログの幅 */
    private final int width;

    /** ダイアログの高さ */
    private final int height;

    /**
     * コンストラクタ。<br>
     * @param activity SettingVersionInfoActivity
     * @param width ダイアログの幅
     * @param height ダイアログの高さ
     */
    VersionInfoNoticeClickListener(final SettingVersionInfoActivity activity, final int width, final int height) {
        this.activity = activity;

        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View v) {

        // These setters change the activity's shared builder, so the settings also stay on it for
        // any later dialog it creates.
        this.activity.dialogBuilder.setCancelable(false);
        this.activity.dialogBuilder.setPositiveButton(R.string.ok, null);
        final AlertDialog ad = this.activity.dialogBuilder.create();
        ad.setTitle(R.string.notice);
        ad.setMessage(this.activity.getString(R.string.setting_version_info_notice_text));
        ad.show();

        // The size is written into the window attributes after show, and then set back on the same
        // window.
        WindowManager.LayoutParams wmlp = ad.getWindow().getAttributes();
        wmlp.width = this.width;
        wmlp.height = this.height;
        ad.getWindow().setAttributes(wmlp);
        
        // setCanceledOnTouchOutside(true) also makes this dialog cancelable again, so a touch
        // outside closes it despite setCancelable(false).
        ad.setCanceledOnTouchOutside(true);
    }

}
