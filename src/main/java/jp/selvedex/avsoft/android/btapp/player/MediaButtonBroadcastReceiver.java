/*
 * Maps a media key press to one of six command strings and rebroadcasts it as the service command
 * action with a command extra. Any other intent action, a missing key event, a key release or an
 * unmapped key is ignored.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives the media buttons (headset, Bluetooth remote) that PlayerService registers with the
 * AudioManager, and passes each key press on as a service command broadcast, which
 * PlayerIntentReceiver turns into a ServiceMessageHandler code.
 */
public class MediaButtonBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the press is acted on; the release of the same key is ignored.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String command;
		switch (event.getKeyCode()) {
		// Play/pause and the headset hook share togglepause, so a headset with a single button
		// toggles playback.
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_HEADSETHOOK:
			command = "togglepause";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			command = "play";
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			command = "pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = "next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = "previous";
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			command = "stop";
			break;
		default:
			return;
		}
		// The receiving side matches on this action string and reads the command extra, so both
		// must stay in step with it.
		Intent commandIntent = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		commandIntent.putExtra("command", command);
		context.sendBroadcast(commandIntent);
	}
}
