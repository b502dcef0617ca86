package jp.selvedex.avsoft.android.btapp.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns AudioManager focus changes into PlayerListener calls. This listener object is also the
 * handle that abandonFocus releases.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    AudioManager audioFocusManager;

    PlayerListener listener;
    public AudioFocusHelper(Context context, PlayerListener listener) {
    	audioFocusManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        // Focus is requested for the music stream with permanent gain. Only an immediate grant
        // counts as success.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
        		audioFocusManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
        		audioFocusManager.abandonAudioFocus(this);
    }

    /** Called by AudioManager on audio focus changes. Relays the change to the listener. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Changes that arrive with no listener are ignored.
        if (listener == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.notifyChanged();
                break;
            // Permanent and transient losses are reported alike, with false. Any other focus value
            // is ignored.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.notifyChangedWithFlag(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.notifyChangedWithFlag(true);
                break;
        }
    }
}
