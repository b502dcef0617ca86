/*
 * Stand-in for the native audio engine behind PlayerNativeInterface (its .so is outside code),
 * registered as a Robolectric shadow in robolectric.properties. The band curves of the equalizer
 * presets (PRESET_BANDS) are this stand-in's own values.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each slot queues the 16-bit PCM the decode thread hands it and, while playing, consumes it on a
 * 100 ms clock of the main looper at the slot's sample rate times its tempo ratio. It reports what
 * the engine reports: playing / started-paused when play is called, the position in whole seconds
 * once a second of track time has been consumed, a request for the next PCM once less than a second
 * is queued and the decode thread waits at its gate (asked again while unanswered), and the end once
 * the last buffer has been played. It keeps the effect settings it is given (volume, mute, EQ, bass,
 * ASR, eco); an equalizer preset the screen lists puts its band curve into the EQ, Manual (6) keeps
 * the bands.
 */
@Implements(PlayerNativeInterface.class)
public class ShadowPlayerNativeInterface {

	static final int TICK_MS = 100;

	/** Band curves (0..24, 12 flat) of the screen's presets: Flat, Pop, Rock, Jazz, Dance, Vocal. */
	private static final byte[][] PRESET_BANDS = {
		{ 12, 12, 12, 12, 12, 12, 12, 12 },
		{ 11, 13, 15, 16, 15, 13, 12, 11 },
		{ 17, 15, 12, 10, 11, 14, 16, 17 },
		{ 15, 13, 12, 13, 11, 12, 14, 16 },
		{ 18, 17, 13, 12, 12, 13, 15, 16 },
		{ 9, 10, 12, 15, 17, 16, 13, 10 },
	};

	private static final int STOPPED = 0;
	private static final int PLAYING = 1;
	private static final int PAUSED = 2;

	private static class Slot {
		double rate;
		int channels = 2;
		int bits = 16;
		int startMs;
		long consumedBytes;
		final ArrayDeque<byte[]> queue = new ArrayDeque<byte[]>();
		int headOffset;
		long queuedBytes;
		boolean eosQueued;
		/** Ticks since the last request for PCM that has not been answered yet; 0 = none. */
		int requestPending;
		int state = STOPPED;
		int lastSecond = -1;
		float speed = 1.0f;
		long lastTick;

		int bytesPerSecond() {
			return (int) (rate * channels * (bits / 8));
		}
	}

	private Object weakThis;
	private Slot[] slots = new Slot[0];
	private Handler clock;
	private boolean ticking;

	private int volume = 100;
	private int mute = 0;
	private byte[] equalizer = new byte[8];
	private int equalizerPreset = 0;
	private final int[] bassEffect = new int[4];
	private final int[] bassHpfFreq = new int[4];
	private final byte[][] bassValue = new byte[4][];
	private int bassMode = 0;
	private boolean asr = false;
	private boolean eq = false;
	private boolean eco = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			onTick();
		}
	};

	@Implementation
	protected void native_setup(Object weakThis, int count) {
		this.weakThis = weakThis;
		slots = new Slot[count];
		for (int i = 0; i < count; i++) {
			slots[i] = new Slot();
		}
		clock = new Handler(Looper.getMainLooper());
	}

	private void post(int what, int slot, int arg2) {
		PlayerNativeInterface.postEventFromNative(weakThis, what, slot, arg2, null);
	}

	@Implementation
	protected synchronized void setAudioInfo(int slot, double sampleRate, int channels, int bits) {
		Slot s = slots[slot];
		s.rate = sampleRate;
		s.channels = channels;
		s.bits = bits;
	}

	@Implementation
	protected synchronized int createPlayer(int slot, int startMs) {
		Slot s = slots[slot];
		if (s.rate <= 0 || s.channels <= 0) {
			return -1;
		}
		s.startMs = startMs;
		s.consumedBytes = 0;
		s.queue.clear();
		s.headOffset = 0;
		s.queuedBytes = 0;
		s.eosQueued = false;
		s.requestPending = 0;
		s.state = STOPPED;
		s.lastSecond = -1;
		return 0;
	}

	@Implementation
	protected synchronized void setBuffer(int slot, byte[] pcm, int size, boolean eos) {
		Slot s = slots[slot];
		byte[] copy = new byte[size];
		System.arraycopy(pcm, 0, copy, 0, size);
		s.queue.add(copy);
		s.queuedBytes += size;
		s.requestPending = 0;
		if (eos) {
			s.eosQueued = true;
		}
	}

	@Implementation
	protected synchronized void readyDec(int slot) {
		slots[slot].requestPending = 0;
	}

	@Implementation
	protected synchronized void readyDecClear(int slot) {
		// Requests go out only while the decode thread waits at its gate, so nothing is withdrawn.
	}

	@Implementation
	protected synchronized void play(int slot, boolean startPaused) {
		Slot s = slots[slot];
		s.state = startPaused ? PAUSED : PLAYING;
		s.lastTick = SystemClock.uptimeMillis();
		post(startPaused ? 7 : 2, slot, 0);
		startClock();
	}

	@Implementation
	protected synchronized void pause(int slot) {
		slots[slot].state = PAUSED;
	}

	@Implementation
	protected synchronized void stop(int slot) {
		Slot s = slots[slot];
		// The engine reports no stop of its own here: the caller already set the status.
		s.state = STOPPED;
		s.queue.clear();
		s.headOffset = 0;
		s.queuedBytes = 0;
	}

	private void startClock() {
		if (!ticking) {
			ticking = true;
			clock.postDelayed(tick, TICK_MS);
		}
	}

	private synchronized void onTick() {
		long now = SystemClock.uptimeMillis();
		boolean anyPlaying = false;
		for (int i = 0; i < slots.length; i++) {
			Slot s = slots[i];
			if (s.state != PLAYING) {
				continue;
			}
			anyPlaying = true;
			long elapsed = now - s.lastTick;
			s.lastTick = now;
			long want = (long) (s.bytesPerSecond() * (elapsed / 1000.0) * s.speed);
			want -= want % (s.channels * (s.bits / 8));
			s.consumedBytes += consume(s, want);
			int second = (int) ((s.startMs + s.consumedBytes * 1000L / s.bytesPerSecond()) / 1000L);
			if (second != s.lastSecond) {
				s.lastSecond = second;
				post(5, i, second);
			}
			if (s.queuedBytes == 0 && s.eosQueued) {
				s.state = STOPPED;
				post(1, i, 0);
				continue;
			}
			// Ask for more once less than a second is queued, but only when the decode thread
			// already waits at its gate; ask again while a request stays unanswered for half a
			// second and the thread still waits.
			if (s.requestPending > 0) {
				s.requestPending++;
			}
			if (!s.eosQueued && (s.requestPending == 0 || s.requestPending > 5)
					&& s.queuedBytes < s.bytesPerSecond() && mDecMgrWaiting(i)) {
				s.requestPending = 1;
				post(0, i, 0);
			}
		}
		if (anyPlaying) {
			clock.postDelayed(tick, TICK_MS);
		} else {
			ticking = false;
		}
	}

	private boolean mDecMgrWaiting(int slot) {
		PlayerNativeInterface self = (PlayerNativeInterface) ((java.lang.ref.WeakReference<?>) weakThis).get();
		if (self == null || self.mDecMgr == null || self.mDecMgr.decoderEvent[slot] == null) {
			return false;
		}
		synchronized (self.mDecMgr.decoderEvent[slot]) {
			return self.mDecMgr.decoderEvent[slot].waiting;
		}
	}

	private long consume(Slot s, long want) {
		long done = 0;
		while (done < want && !s.queue.isEmpty()) {
			byte[] head = s.queue.peek();
			int left = head.length - s.headOffset;
			int take = (int) Math.min(left, want - done);
			s.headOffset += take;
			done += take;
			if (s.headOffset == head.length) {
				s.queue.poll();
				s.headOffset = 0;
			}
		}
		s.queuedBytes -= done;
		return done;
	}

	@Implementation
	protected synchronized void setVolume(int volume) {
		this.volume = volume;
	}

	@Implementation
	protected synchronized int getVolume() {
		return volume;
	}

	@Implementation
	protected synchronized void setMute(int mute) {
		this.mute = mute;
	}

	@Implementation
	protected synchronized int getMute() {
		return mute;
	}

	@Implementation
	protected synchronized void setEqualizer(byte[] bands) {
		equalizer = bands == null ? new byte[8] : bands.clone();
	}

	@Implementation
	protected synchronized byte[] getEqualizer() {
		return equalizer.clone();
	}

	@Implementation
	protected synchronized void setEqualizerPreset(int preset) {
		equalizerPreset = preset;
		if (preset < PRESET_BANDS.length) {
			equalizer = PRESET_BANDS[preset].clone();
		}
	}

	@Implementation
	protected synchronized int getEqualizerPreset() {
		return equalizerPreset;
	}

	@Implementation
	protected synchronized boolean setBassEffect(int index, int value) {
		if (index < 0 || index >= bassEffect.length) {
			return false;
		}
		bassEffect[index] = value;
		return true;
	}

	@Implementation
	protected synchronized void setBassHpfFreq(int index, int freq) {
		bassHpfFreq[index] = freq;
	}

	@Implementation
	protected synchronized int getBassHpfFreq(int index) {
		return bassHpfFreq[index];
	}

	@Implementation
	protected synchronized void setBassValue(int index, byte[] value) {
		bassValue[index] = value == null ? null : value.clone();
	}

	@Implementation
	protected synchronized byte[] getBassValue(int index) {
		return bassValue[index] == null ? new byte[0] : bassValue[index].clone();
	}

	@Implementation
	protected synchronized void setBassMode(int mode) {
		bassMode = mode;
	}

	@Implementation
	protected synchronized int getBassMode() {
		return bassMode;
	}

	@Implementation
	protected synchronized void asrOnOff(boolean on) {
		asr = on;
	}

	@Implementation
	protected synchronized boolean asrState() {
		return asr;
	}

	@Implementation
	protected synchronized void eqOnOff(boolean on) {
		eq = on;
	}

	@Implementation
	protected synchronized boolean eqState() {
		return eq;
	}

	@Implementation
	protected synchronized void setEcoMode(boolean eco) {
		this.eco = eco;
	}

	@Implementation
	protected synchronized boolean getEcoMode() {
		return eco;
	}

	@Implementation
	protected synchronized boolean setSpeedRatio(int slot, float ratio) {
		if (slot < 0 || slot >= slots.length || ratio < 0.25f || ratio > 4.0f) {
			return false;
		}
		slots[slot].speed = ratio;
		return true;
	}

	@Implementation
	protected synchronized double getDynamicBPM(int slot) {
		// No beat tracking here: the engine has no tempo estimate to report.
		return 0.0;
	}

	/** Bass effect level last set for the slot index (for the effect settings read by tests). */
	public synchronized int getBassEffect(int index) {
		return bassEffect[index];
	}

	/** Track time the slot has played, in ms. */
	public synchronized int getPlayedMs(int slot) {
		Slot s = slots[slot];
		return s.bytesPerSecond() == 0 ? 0 : (int) (s.startMs + s.consumedBytes * 1000L / s.bytesPerSecond());
	}

	/** Whether a request for PCM went out to the slot's decoder and is not answered yet. */
	public synchronized boolean isRequestPending(int slot) {
		return slots[slot].requestPending > 0;
	}

	/** Tempo ratio of the slot. */
	public synchronized float getSpeed(int slot) {
		return slots[slot].speed;
	}
}
