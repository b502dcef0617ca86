/*
 * Binds the application to the player service. On connect it stores the service interface on the
 * app, registers the app's callback and runs the first sync handling. On disconnect it clears the
 * interface and unbinds.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import jp.selvedex.avsoft.android.btapp.player.PlayerServiceStub;

class AppServiceConnection implements ServiceConnection {
    final BTAppApplication app;

    AppServiceConnection(BTAppApplication btappapplication) {
        super();
        app = btappapplication;
    }

    /**
     * Registers the callback first so service events reach the app. It then runs onSyncStarted
     * locally and calls setMute(false), which drops the foreground notification.
     */
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The null check covers a binder that yields no interface; in that case nothing else runs.
        app.playerService = PlayerServiceStub.asInterface(ibinder);
        if (app.playerService != null) {
        	android.util.Log.i("TestApplication", (new StringBuilder()).append("\u518d\u751f\u30B5\u30FC\u30D3\u30B9\u306E\u8D77\u52D5\u306B\u6210\u529F\u3057\u307E\u3057\u305F\uFF01").toString());
            try {
                app.playerService.addListener(app.playerCallback);
                app.playerCallback.onSyncStarted();
                app.playerService.setMute(false);
                return;
            } catch (RemoteException remoteexception) {
                return;
            }
        } else {
            return;
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
        // Cleared before unbinding, so code reading app.playerService sees null from here on.
        app.playerService = null;
        android.util.Log.i("TestApplication", (new StringBuilder()).append("Service Disconnected ???????????").toString());
        app.unbindService(app.serviceConnection);
    }
}
