/*
 * Hosts PlayerService for tests under Robolectric. start() must run first: it registers a decoder
 * and two generated sine tracks with the media shadows, and resets the track database singleton so
 * the test gets its own. It then creates the service and binds it through the application's own
 * serviceConnection, and records every binder callback as a short string in events. The remaining
 * helpers reach into service.playerController by reflection. run() moves the main looper clock one
 * engine tick at a time, calling settle() before each tick so the real decode threads can answer
 * the engine first.
 */
package jp.selvedex.avsoft.android.btapp.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.dbms.DatabaseState;
import jp.selvedex.avsoft.android.btapp.dbms.MetadataContentProvider;
import jp.selvedex.avsoft.android.btapp.dbms.MusicDatabaseHelper;

/**
 * Test host for the player service: generated tracks for the media framework shadows, the service
 * bound to the application through the app's own connection, an event recorder on the binder and
 * a clock that moves the main looper while the decode threads keep up.
 */
class ServiceTestRig {
	/**
	 * MIME and RATE are shared by the registered decoder and the generated tracks, so both
	 * describe the same format.
	 */
	static final String MIME = "audio/mpeg";
	static final int RATE = 32000;

	final BTAppApplication app;
	ServiceController<PlayerService> controller;
	PlayerService service;
	IBinder binder;
	/**
	 * Entries look like "pos 3" or "info 1 2"; last() locks the list while it iterates, as a
	 * synchronizedList requires.
	 */
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	String trackA;
	String trackB;

	ServiceTestRig() {
		app = (BTAppApplication) RuntimeEnvironment.getApplication();
	}

	/** Two tracks of different lengths (3 s and 2 s), then the service, bound to the app. */
	ServiceTestRig start() throws Exception {
		// A non-encoder codec is registered for the same MIME, rate and channel count (mono) that
		// track() gives the tracks.
		MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
				.setMediaFormat(MediaFormat.createAudioFormat(MIME, RATE, 1)).setIsEncoder(false).build();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.decoder")
				.setIsEncoder(false).setCapabilities(caps).build());
		trackA = track("a.mp3", 3, 440);
		trackB = track("b.mp3", 2, 660);
		// a track database of this test's own, read by a provider over it (the helper is a singleton)
		org.robolectric.util.ReflectionHelpers.setStaticField(MusicDatabaseHelper.class, "instance", null);
		Robolectric.buildContentProvider(MetadataContentProvider.class).create("jp.selvedex.avsoft.android.btapp.dbms.databases");
		controller = Robolectric.buildService(PlayerService.class).create();
		service = controller.get();
		// The binder comes straight from onBind, so the shadow application can hand that same
		// binder to bindService.
		binder = service.onBind(new Intent(app, PlayerService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
		// The shadow posts onServiceConnected to the main looper, so the app's connection only
		// sees the service after the idle() below.
		app.bindService(new Intent(app, PlayerService.class), (ServiceConnection) field(app, "serviceConnection"), 0);
		idle();
		awaitDatabase();
		// Recording starts only here, after the database wait, so callbacks sent earlier are not
		// in events.
		PlayerServiceStub.asInterface(binder).addListener(new PlayerServiceCallbackStub() {
			public void onPositionChanged(int i, int j) { events.add("pos " + i); }
			public void onPlayStateChanged(int i) { events.add("state " + i); }
			public void onPlayerInfoChanged(int i, int j) { events.add("info " + i + " " + j); }
			public void onPlayerNotification(int i, int j) { events.add("sleep " + i + " " + j); }
			public void onAnalysisProgress(int i) { events.add("analysis " + i); }
			public void onPlayerStatus(int i) { }
			public void onSyncCompleted() { events.add("sync end"); }
			public void onServiceReady() { }
			public void onReachedEndPoint() { }
			public void onSyncStarted() { events.add("sync start"); }
			public void onDatabaseUpdated(String s) { events.add("db " + s); }
			public void onAnalysisStarted(String s) { events.add("analysis start " + s); }
			public void onAnalysisFinished(int i) { events.add("analysis end " + i); }
			public void onTrackChanged(int i) { events.add("track " + i); }
		});
		return this;
	}

	/** The track database opens and syncs on its own thread after the service starts; waits until it is ready. */
	void awaitDatabase() throws Exception {
		// The wait is capped at 250 rounds of about 20 ms, roughly 5 s; on timeout it falls
		// through without failing.
		for (int i = 0; i < 250 && MusicDatabaseHelper.getInstance(app).getState() != DatabaseState.READY; i++) {
			idle();
			Thread.sleep(20);
		}
		// the thread sends its end-of-sync message just after READY
		Thread.sleep(50);
		idle();
	}

	/** A file at the path the decoder checks, and a mono 16-bit sine of that length as its data. */
	String track(String name, int seconds, int hz) throws IOException {
		File dir = new File(app.getFilesDir(), "music");
		dir.mkdirs();
		File file = new File(dir, name);
		// The file holds only three marker bytes; the audio is served by the extractor shadow,
		// which is keyed by this absolute path.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 'I', 'D', '3' });
		}
		// There are two bytes per mono sample, so 3 s gives 32000 × 2 × 3 = 192000 bytes, or 96000
		// samples.
		byte[] pcm = new byte[RATE * 2 * seconds];
		for (int i = 0; i < RATE * seconds; i++) {
			// An amplitude of 8000 stays well inside the 16-bit range; the low byte is stored
			// first (little-endian).
			short v = (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		MediaFormat format = MediaFormat.createAudioFormat(MIME, RATE, 1);
		// KEY_DURATION is in microseconds: 3 s becomes 3000000.
		format.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm);
		return file.getAbsolutePath();
	}

	/**
	 * The same path array serves as both the track names and the URIs.
	 */
	void playlist(String... paths) {
		app.setTrackNames(paths);
		app.setTrackUris(paths);
	}

	/**
	 * This runs only the tasks already due; the clock moves only through idleFor in run().
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This and the next two helpers read private fields by name, and throw NoSuchFieldException if
	 * a field is renamed.
	 */
	DecoderManager decoders() throws Exception {
		return (DecoderManager) field(service.playerController, "decodeManager");
	}

	ShadowPlayerNativeInterface engine() throws Exception {
		return Shadow.extract(field(service.playerController, "nativeInterface"));
	}

	PlaybackController playback() throws Exception {
		return (PlaybackController) field(service.playerController, "playbackController");
	}

	/**
	 * Waits (real time) until each decode thread has answered the engine's last request and waits
	 * at its gate again.
	 */
	void settle() throws Exception {
		// The wait is at most 400 rounds of 5 ms, roughly 2 s, after which it returns as if
		// settled.
		DecoderManager d = decoders();
		ShadowPlayerNativeInterface engine = engine();
		for (int n = 0; n < 400; n++) {
			boolean busy = false;
			for (int i = 0; i < 2; i++) {
				DecodeGate gate = d.decoderEvent[i];
				// Only decoder slots with decodeNo 1 and a gate are checked; any other slot counts
				// as idle.
				if (d.decodeNo[i] == 1 && gate != null) {
					// waiting is read under the gate's own lock.
					synchronized (gate) {
						busy |= !gate.waiting;
					}
					busy |= engine.isRequestPending(i);
				}
			}
			if (!busy) {
				return;
			}
			Thread.sleep(5);
		}
	}

	/** Moves the looper clock by ms in engine ticks, letting the decoders deliver between ticks. */
	void run(int ms) throws Exception {
		// ms is rounded up to whole ticks: if TICK_MS were 10, run(25) would tick at t = 0, 10 and
		// 20 and move the clock 30 ms.
		for (int t = 0; t < ms; t += ShadowPlayerNativeInterface.TICK_MS) {
			settle();
			idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowPlayerNativeInterface.TICK_MS));
		}
		// A final settle and idle deliver the last tick's results before the caller checks events.
		settle();
		idle();
	}

	/** The last event starting with the prefix, or null. */
	String last(String prefix) {
		synchronized (events) {
			for (int i = events.size() - 1; i >= 0; i--) {
				if (events.get(i).startsWith(prefix)) {
					return events.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * The search climbs superclasses because getDeclaredField sees only one class's own fields; it
	 * throws NoSuchFieldException when no class declares the name.
	 */
	static Object field(Object target, String name) throws Exception {
		Class<?> c = target.getClass();
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}
}
