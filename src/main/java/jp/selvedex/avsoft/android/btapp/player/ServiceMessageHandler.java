/*
 * Carries out the numbered player commands and device events on the handler's thread by calling
 * the service's binder and notifying listeners. The codes are those that PlayerIntentReceiver
 * posts, for example 2 for toggle pause and 9 for a headset plug broadcast. Codes 7 and 8 only
 * report VOLUME_STATUS_CHANGED, with a first argument of 0 or 1. A RemoteException from any binder
 * call is printed and that message is dropped, so later messages are still handled.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.bluetooth.BluetoothA2dp;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class ServiceMessageHandler extends Handler {
	final PlayerService service;

	ServiceMessageHandler(PlayerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		try {
			switch (msg.what) {
			case 0:
				service.binder.getRemaining();
				break;
			case 1:
				// If playbackPosition is 2 or less, getMode is called; above that, for example at
				// 5, setMode(0) is called instead.
				if (service.playbackPosition <= 2) {
					service.binder.getMode();
				} else {
					service.binder.setMode(0);
				}
				break;
			case 2:
				// Play state 0 starts the current track. Any other state toggles pause.
				if (service.binder.getChannels() == 0) {
					service.binder.getEntryAt(service.playerController.getSafeIndex());
				} else {
					service.binder.stop();
				}
				break;
			case 3:
				// Play always calls getEntryAt with the safe index, whatever getChannels reports.
				service.binder.getEntryAt(service.playerController.getSafeIndex());
				break;
			case 4:
				service.binder.next();
				// playbackPosition is reset to 0 after next(), so a following code 1 takes the
				// getMode branch.
				service.playbackPosition = 0;
				break;
			case 5:
				service.binder.next();
				service.playbackPosition = 0;
				// End does the same as stop and then also stops the foreground service.
				service.stopForegroundService();
				break;
			case 6:
				service.playerHelper.openScreen(service.volumeMax);
				break;
			case 7:
				service.notifyListeners(PlayerEvent.VOLUME_STATUS_CHANGED, 0, 0, null);
				break;
			case 8:
				service.notifyListeners(PlayerEvent.VOLUME_STATUS_CHANGED, 1, 0, null);
				break;
			case 10:
				AppLog.debug("PlayerService", "BluetoothA2dp." + "ACTION_CONNECTION_STATE_CHANGED"
						+ ": EXTRA_STATE="
						+ (msg.arg1 == BluetoothA2dp.STATE_CONNECTED ? "CONNECTED" :
											msg.arg1 == BluetoothA2dp.STATE_CONNECTING ? "CONNECTING" :
											msg.arg1 == BluetoothA2dp.STATE_DISCONNECTED ? "DISCONNECTED" :
											msg.arg1 == BluetoothA2dp.STATE_DISCONNECTING ? "DISCONNECTING" : "Unknown")
						+ " EXTRA_PREVIOUS_STATE="
						+ (msg.arg2 == BluetoothA2dp.STATE_CONNECTED ? "CONNECTED" :
											msg.arg2 == BluetoothA2dp.STATE_CONNECTING ? "CONNECTING" :
											msg.arg2 == BluetoothA2dp.STATE_DISCONNECTED ? "DISCONNECTED" :
											msg.arg2 == BluetoothA2dp.STATE_DISCONNECTING ? "DISCONNECTING" : "Unknown"));
				// On an A2DP disconnect, stop is called only when getChannels reports 2, which is
				// the same test case 9 uses when headphones are unplugged.
				if (msg.arg1 == BluetoothA2dp.STATE_DISCONNECTED && service.binder.getChannels() == 2) {
					service.binder.stop();
				}
				// Listeners get a first argument of 1 plus the new A2DP state, while case 9 sends
				// 0 plus plugged as 1 or 0.
				service.notifyListeners(PlayerEvent.VOLUME_STATUS_CHANGED, 1, msg.arg1, null);
				break;
			case 9:
				// Any positive plug state counts as plugged, and 0, the receiver's default, counts
				// as unplugged.
				boolean isPlugged = msg.arg1 > 0 ? true : false;
				if(isPlugged){
					AppLog.debug("PlayerService", "Headphoneが挿入されました");
				}else{
					if (service.binder.getChannels() == 2) {
						service.binder.stop();
					}
					AppLog.debug("PlayerService", "Headphoneが抜かれました");
				}
				service.notifyListeners(PlayerEvent.VOLUME_STATUS_CHANGED, 0, isPlugged?1:0, null);
				break;
			case 11:
				AppLog.debug("PlayerService", "BluetoothA2dp." + "ACTION_PLAYING_STATE_CHANGED"
						+ ": EXTRA_STATE="
						+ (msg.arg1 == BluetoothA2dp.STATE_NOT_PLAYING ? "NOT_PLAYING" :
											msg.arg1 == BluetoothA2dp.STATE_PLAYING ? "PLAYING" : "Unknown")
						+ " EXTRA_PREVIOUS_STATE="
						+ (msg.arg2 == BluetoothA2dp.STATE_NOT_PLAYING ? "NOT_PLAYING" :
											msg.arg2 == BluetoothA2dp.STATE_PLAYING ? "PLAYING" : "Unknown"));
				// A2DP playing-state changes are only logged.
				break;
			default:
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}

	}
}
