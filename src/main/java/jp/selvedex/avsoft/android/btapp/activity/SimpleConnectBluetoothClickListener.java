/*
 * Opens the system Bluetooth settings screen when clicked, started from the simple-connect
 * activity so that the user can pair a device there.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Bluetooth設定押下リスナ。<br>
 *
 */
class SimpleConnectBluetoothClickListener implements View.OnClickListener {

    /** SimpleConnectActivity */
    final SimpleConnectActivity activity;

    /**
     * コンストラクタ。<br>
     * 
     * @param activity SimpleConnectActivity
     */
    SimpleConnectBluetoothClickListener(final SimpleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string is the platform's action for the Bluetooth settings screen, the same value as
        // Settings.ACTION_BLUETOOTH_SETTINGS.
        Intent intSettings = new Intent("android.settings.BLUETOOTH_SETTINGS");
        this.activity.startActivity(intSettings);
    }

}
