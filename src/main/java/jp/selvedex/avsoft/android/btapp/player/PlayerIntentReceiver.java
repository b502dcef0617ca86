/*
 * Turns broadcast intents into numbered messages on the service's positionHandler, so the work for
 * each one happens later on that handler and not inside onReceive. A command can arrive as a
 * "command" string extra. For next, previous, togglepause and pause it can also arrive as a
 * dedicated action. Headset plug and A2DP connection and playing-state broadcasts are forwarded
 * with their state extras in arg1 and arg2. The codes 0 to 11 are the same ones that
 * ServiceMessageHandler switches on.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class PlayerIntentReceiver extends BroadcastReceiver {
	final PlayerService service;

	PlayerIntentReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent that matches no branch below is dropped without sending a message.
		String action = intent.getAction();
		String command = intent.getStringExtra("command");
		AppLog.debug("PlayerService", "mIntentReceiver.onReceive " + action
				+ " / " + command);
		// Branches are tested in order, so an intent whose command and action name different
		// commands takes the first one that matches. For example, command "play" with the next
		// action sends 0.
		if ("next".equals(command)
				|| "jp.selvedex.avsoft.android.btapp.player.servicecommand.next".equals(action)) {
			service.positionHandler
					.sendEmptyMessage(0);
		} else if ("previous".equals(command)
				|| "jp.selvedex.avsoft.android.btapp.player.servicecommand.previous".equals(action)) {
			service.positionHandler
					.sendEmptyMessage(1);
		} else if ("togglepause".equals(command)
				|| "jp.selvedex.avsoft.android.btapp.player.servicecommand.togglepause".equals(action)) {
			service.positionHandler
					.sendEmptyMessage(2);
		} else if ("pause".equals(command)
				|| "jp.selvedex.avsoft.android.btapp.player.servicecommand.pause".equals(action)) {
			// pause sends the toggle code (2) only while playing, so a paused player stays paused.
			if (service.playerController.getPlayerStatus() == PlaybackStatus.PLAYING) {
				service.positionHandler
						.sendEmptyMessage(2);
			}
		} else if ("play".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(3);
		} else if ("stop".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(4);
		} else if ("end".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(5);
		} else if ("disp".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(6);
		} else if ("vol_up".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(7);
		} else if ("vol_down".equals(command)) {
			service.positionHandler
					.sendEmptyMessage(8);
		} else if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
			Message msg = new Message();
			// getIntExtra falls back to 0 when the state extra is missing, and the receiving side
			// treats 0 as unplugged.
			msg.arg1 = intent.getIntExtra("state", 0);
			msg.what = 9;
			service.positionHandler.sendMessage(msg);
		} else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
			Message msg = new Message();
			Bundle extras = intent.getExtras();
			// The new A2DP state goes in arg1 and the previous state in arg2, so the handler can
			// log the transition.
			msg.arg1 = extras.getInt(BluetoothA2dp.EXTRA_STATE);
			msg.arg2 = extras.getInt(BluetoothA2dp.EXTRA_PREVIOUS_STATE);
			msg.what = 10;
			service.positionHandler.sendMessage(msg);
		} else if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
			Message msg = new Message();
			Bundle extras = intent.getExtras();
			msg.arg1 = extras.getInt(BluetoothA2dp.EXTRA_STATE);
			msg.arg2 = extras.getInt(BluetoothA2dp.EXTRA_PREVIOUS_STATE);
			msg.what = 11;
			service.positionHandler.sendMessage(msg);
		}
	}
}
