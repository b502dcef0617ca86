/*
 * On click, opens SettingMainActivity with the boolean extra warningFlag set to true, then
 * finishes the warning screen so back navigation does not return to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

class ConnectWarningSettingsListener implements android.view.View.OnClickListener
{
    final ConnectProductWarningActivity activity;

    ConnectWarningSettingsListener(ConnectProductWarningActivity connectproductwarningactivity)
    {
        super();
        activity = connectproductwarningactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SettingMainActivity.class);
        intent.putExtra("warningFlag", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
