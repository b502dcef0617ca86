/*
 * Wraps the native engine: built with a slot count, it hands native code a weak reference to
 * itself. The engine posts events through postEventFromNative into a handler bound to the
 * constructing thread's looper, or to the main looper when that thread has none, so event handling
 * never runs on the engine's thread. The remaining methods are direct native calls made by the
 * slot owners.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Java side of the native audio engine: the PCM sink, effect chain and clock for the decoder
 * slots. DecodeThread hands it 16-bit PCM per slot, DecoderManager starts, pauses and stops the
 * slots, PlayerStatusManager and SleepTimer set volume, mute, EQ, bass, ASR, eco mode and tempo.
 * The engine reports back through postEventFromNative, whose messages PlayerNativeMessageHandler
 * handles on the looper that built this object: 0 next PCM wanted, 1 end of the last buffer,
 * 2 playing, 3 paused, 4 stopped, 5 position (arg2 in whole seconds), 7 started paused; arg1 is
 * the slot.
 */
public class PlayerNativeInterface {

	static String TAG = "PlayerNativeInterface";

	/** The decoders feeding the slots; the message handler wakes them through it. */
	public DecoderManager mDecMgr;

	/** The status owner the message handler reports to. */
	public PlayerStatusManager mPlyStMgr;

	/**
	 * Bound to the looper chosen in the constructor; every engine event is delivered through it.
	 */
	private final Handler mEventHandler;

	public PlayerNativeInterface(DecoderManager decoderManager,
			PlayerStatusManager playerStatusManager, int slots) {
		mDecMgr = decoderManager;
		mPlyStMgr = playerStatusManager;
		// A thread without a looper, such as a plain worker, falls back to the main looper so
		// events still have a queue.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.getMainLooper();
		}
		mEventHandler = new PlayerNativeMessageHandler(this, this, looper);
		// Native setup runs after mEventHandler is assigned, so an event posted during setup
		// already finds the handler.
		native_setup(new WeakReference<PlayerNativeInterface>(this), slots);
	}

	/**
	 * Called by the engine, on any thread, to queue one event for the message handler.
	 */
	static void postEventFromNative(Object weakThis, int what, int arg1, int arg2, Object obj) {
		@SuppressWarnings("unchecked")
		PlayerNativeInterface self = ((WeakReference<PlayerNativeInterface>) weakThis).get();
		if (self == null) {
			return;
		}
		// obtainMessage takes a pooled Message; sendMessage queues it so handling happens on the
		// handler's looper, not on the calling engine thread.
		Message m = self.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		self.mEventHandler.sendMessage(m);
	}

	private native void native_setup(Object weakThis, int slots);

	// Slot I/O

	/** Format of the PCM the slot will get: rate in Hz, channel count, bits per sample. */
	public native void setAudioInfo(int slot, double sampleRate, int channels, int bits);

	/** Prepares the slot to play from startMs; below 0 when the format is not supported. */
	public native int createPlayer(int slot, int startMs);

	/** Queues size bytes of PCM; eos marks the last buffer of the track. */
	public native void setBuffer(int slot, byte[] pcm, int size, boolean eos);

	/** The slot's decoder has delivered and waits to be asked for more (message 0). */
	public native void readyDec(int slot);

	/** The slot's decoder is no longer waiting for a request. */
	public native void readyDecClear(int slot);

	/** Starts the slot, or with startPaused only prepares it (message 7 instead of 2). */
	public native void play(int slot, boolean startPaused);

	public native void pause(int slot);

	public native void stop(int slot);

	// Volume

	public native void setVolume(int volume);

	public native int getVolume();

	public native void setMute(int mute);

	public native int getMute();

	// Equalizer

	public native void setEqualizer(byte[] bands);

	public native byte[] getEqualizer();

	public native void setEqualizerPreset(int preset);

	public native int getEqualizerPreset();

	// Bass

	public native boolean setBassEffect(int index, int value);

	public native void setBassHpfFreq(int index, int freq);

	public native int getBassHpfFreq(int index);

	public native void setBassValue(int index, byte[] value);

	public native byte[] getBassValue(int index);

	public native void setBassMode(int mode);

	public native int getBassMode();

	// Switches

	public native void asrOnOff(boolean on);

	public native boolean asrState();

	public native void eqOnOff(boolean on);

	public native boolean eqState();

	public native void setEcoMode(boolean eco);

	public native boolean getEcoMode();

	// Tempo

	/** Playback rate of the slot relative to normal speed; false when refused. */
	public native boolean setSpeedRatio(int slot, float ratio);

	public native double getDynamicBPM(int slot);
}
