/*
 * Robolectric tests that drive the player service through BTAppApplication calls, broadcast
 * intents, the bound binder and the media button receiver. Results are checked through app
 * getters, binder getters, the engine shadow and the events ServiceTestRig records. Playback time
 * passes in rig.run(ms) steps, because the engine's shadow consumes PCM on a 100 ms tick of the
 * main looper. Across the tests, getConnectionState is expected to read 2 while playing, 1 while
 * paused and 0 when stopped. getPlayTime is expected to read the current track index.
 */
package jp.selvedex.avsoft.android.btapp.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.activity.TrackInfo;

/** Playback jobs of the player service, driven through BTAppApplication and the bound binder. */
@RunWith(RobolectricTestRunner.class)
public class ServicePlaybackTest {
	private ServiceTestRig rig;
	private BTAppApplication app;

	@Before
	public void setUp() throws Exception {
		rig = new ServiceTestRig().start();
		app = rig.app;
	}

	/**
	 * Loads A then B and starts at the given index, expecting 0 as success. The 300 ms run lets
	 * the first PCM arrive and the engine report playing.
	 */
	private void play(int index) throws Exception {
		rig.playlist(rig.trackA, rig.trackB);
		assertEquals(0, app.playTrackAt(index));
		rig.run(300);
	}

	/**
	 * Sends the service command broadcast with the command name in the "command" extra. It then
	 * runs 100 ms so the service handles it before the caller asserts.
	 */
	private void command(String name) throws Exception {
		app.sendBroadcast(new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand").putExtra("command", name));
		rig.run(100);
	}

	/**
	 * Wraps the rig's raw binder in the IPlayerService proxy, so tests can call the service
	 * directly without BTAppApplication.
	 */
	private IPlayerService binder() {
		return PlayerServiceStub.asInterface(rig.binder);
	}

	@Test
	public void playsListFromIndexAndAdvancesToTheEnd() throws Exception {
		rig.playlist(rig.trackA, rig.trackB);
		assertEquals(0, app.playTrackAt(0));
		rig.run(200);
		assertEquals(2, app.getConnectionState());
		assertEquals(0, app.getPlayTime());
		// At 1700 ms in all, the position event has reached second 1 but not second 2.
		rig.run(1500);
		assertEquals("pos 1", rig.last("pos"));
		// track A is 3 s long: the engine ends it and the service goes on with B
		rig.run(2000);
		assertEquals("track 1", rig.last("track"));
		assertEquals(1, app.getPlayTime());
		// B (2 s) is the last track: the list ends
		rig.run(2500);
		assertEquals("state 3", rig.last("state"));
		assertEquals(0, app.getConnectionState());
	}

	@Test
	public void pauseHoldsThePositionAndPlayResumes() throws Exception {
		play(0);
		rig.run(1000);
		app.pause();
		rig.run(100);
		assertEquals(1, app.getConnectionState());
		// The played time is read from the engine's current slot, and it must not move during the
		// next 1000 ms of pause.
		int held = rig.engine().getPlayedMs(rig.playback().getCurrentSlot());
		rig.run(1000);
		assertEquals(held, rig.engine().getPlayedMs(rig.playback().getCurrentSlot()));
		// getPlayTime() holds the current track index, so this resumes the same track. The played
		// time must grow from where it was held.
		app.playTrackAt(app.getPlayTime());
		rig.run(500);
		assertEquals(2, app.getConnectionState());
		assertTrue(rig.engine().getPlayedMs(rig.playback().getCurrentSlot()) > held);
	}

	@Test
	public void stopEndsPlayback() throws Exception {
		play(0);
		app.stopPlayback();
		rig.run(100);
		assertEquals(0, app.getConnectionState());
		assertEquals("state 0", rig.last("state"));
	}

	@Test
	public void seekMovesThePosition() throws Exception {
		play(0);
		// A seek of 2000 ms puts track A (3 s) at second 2. getPlayerStatus is expected to report
		// that second.
		app.setSelectedGroup(2000);
		rig.run(300);
		assertEquals("pos 2", rig.last("pos"));
		assertEquals(2, app.getPlayerStatus());
		// the rest of the 3 s track is 1 s long
		rig.run(1000);
		assertEquals("track 1", rig.last("track"));
	}

	@Test
	public void seekPastTheEndGoesToTheNextTrack() throws Exception {
		play(0);
		// 5000 ms is past A's 3 s end, so the service moves on to track 1.
		app.setSelectedGroup(5000);
		rig.run(500);
		assertEquals(1, app.getPlayTime());
		assertEquals("track 1", rig.last("track"));
	}

	@Test
	public void nextAndPreviousChangeTrack() throws Exception {
		play(0);
		// nextTrack and getPreviousTrack each return 0 on success, and playback stays in the
		// playing state.
		assertEquals(0, app.nextTrack());
		rig.run(300);
		assertEquals(1, app.getPlayTime());
		assertEquals(2, app.getConnectionState());
		assertEquals(0, app.getPreviousTrack());
		rig.run(300);
		assertEquals(0, app.getPlayTime());
		assertEquals(2, app.getConnectionState());
	}

	@Test
	public void nextOnTheLastTrackEndsTheList() throws Exception {
		// play(1) starts on B, the last track, so next has nowhere to go and the list ends.
		play(1);
		app.nextTrack();
		rig.run(100);
		assertEquals("state 3", rig.last("state"));
	}

	@Test
	public void repeatOneReplaysTheTrack() throws Exception {
		// setSortMode(1) selects repeat one, and getTrackPosition is expected to read that mode
		// back.
		app.setSortMode(1);
		assertEquals(1, app.getTrackPosition());
		play(1);
		// Events are cleared first, so a "pos 0" seen after 3000 ms can only come from B (2 s)
		// starting over.
		rig.events.clear();
		rig.run(3000);
		assertEquals(1, app.getPlayTime());
		assertEquals(2, app.getConnectionState());
		assertTrue(rig.events.toString(), rig.events.contains("pos 0"));
	}

	@Test
	public void repeatAllWrapsToTheFirstTrack() throws Exception {
		// Mode 3 wraps the list: B ends within 2500 ms, and playback continues at index 0.
		app.setSortMode(3);
		play(1);
		rig.run(2500);
		assertEquals(0, app.getPlayTime());
		assertEquals("track 0", rig.last("track"));
		assertEquals(2, app.getConnectionState());
	}

	@Test
	public void abLoopSeeksBackToA() throws Exception {
		// Mode 2 is the A-B loop, with A at 1000 ms and B at 3000 ms. The two getters are expected
		// to echo A and B.
		app.setSortMode(2);
		app.setEqualizerMode(1000);
		app.setCrossfade(3000);
		assertEquals(1000, app.getPlaybackStatus());
		assertEquals(3000, app.getBufferLevel());
		play(0);
		rig.events.clear();
		rig.run(3000);
		// B - 1 s is 2 s: each time the position gets there it goes back to A (1 s)
		assertEquals(0, app.getPlayTime());
		// No "pos 3" appears, and a "pos 1" follows the first "pos 2", so the jump back to A
		// happened at least once.
		assertFalse(rig.events.contains("pos 3"));
		assertTrue(rig.events.lastIndexOf("pos 1") > rig.events.indexOf("pos 2"));
	}

	@Test
	public void shuffleReordersAroundTheCurrentTrack() throws Exception {
		List<TrackInfo> list = new ArrayList<>();
		// c.mp3 is a third track built by rig.track. Each TrackInfo keeps its path in the folder
		// name field, and its id is its index.
		String[] paths = { rig.trackA, rig.trackB, rig.track("c.mp3", 1, 550) };
		for (int i = 0; i < paths.length; i++) {
			TrackInfo t = new TrackInfo();
			t.setId("" + i);
			t.setFolderName(paths[i]);
			list.add(t);
		}
		app.setTrackList(list);
		rig.playlist(paths);
		// Shuffle is turned on around index 2. The current track moves to the front, and
		// getDuration is expected to read 1 while shuffle is on.
		app.setShuffleMode(true, 2);
		assertEquals(1, app.getDuration());
		assertEquals(paths[2], app.getTrackItems().get(0));
		assertEquals(3, app.getTrackItems().size());
		app.playTrackAt(0);
		rig.run(300);
		assertEquals(0, app.getPlayTime());
		// Turning shuffle off must restore the original order exactly, with getDuration back at 0.
		app.setShuffleMode(false, 0);
		assertEquals(0, app.getDuration());
		assertEquals(Arrays.asList(paths), app.getTrackItems());
	}

	@Test
	public void tempoChangesTheRateOfPlay() throws Exception {
		play(0);
		int slot = rig.playback().getCurrentSlot();
		int before = rig.engine().getPlayedMs(slot);
		// At ratio 2.0 the slot consumes twice the bytes per tick, so 1000 ms of looper time plays
		// about 2000 ms of track. The 200 ms slack covers tick timing. 10.0 is outside the
		// engine's 0.25 to 4.0 range and is refused.
		assertTrue(app.setVolumeLevel(2.0));
		rig.run(1000);
		int played = rig.engine().getPlayedMs(slot) - before;
		assertTrue("played " + played, played >= 1800 && played <= 2200);
		assertFalse(app.setVolumeLevel(10.0));
	}

	@Test
	public void volumeAndMuteReachTheEngine() throws Exception {
		// The value given to setFadeTime is expected back from getVolume, and the value given to
		// setTone is expected back from getBalance.
		binder().setFadeTime(40);
		assertEquals(40, binder().getVolume());
		app.setTone(1);
		assertEquals(1, binder().getBalance());
	}

	@Test
	public void effectSettingsReachTheEngine() throws Exception {
		// Each value set here is read back below through the app, the binder or the engine shadow,
		// so each pair checks one setting's round trip.
		byte[] eq = { 1, 2, 3, 4, 5, 6, 7, 8 };
		app.setBalance(4);
		app.sendData(eq);
		app.setSoundEffect(2);
		app.setMuted(true);
		app.setRandomEnabled(true);
		app.setLoopEnabled(true);
		app.setFadeLevel(120);
		app.skipTrack(6);
		app.sendRawData(0, new byte[] { 9, 8, 7 });
		assertArrayEquals(eq, app.getArtwork());
		assertEquals(4, app.getPlayerPosition());
		assertEquals(2, app.getSoundMode());
		assertTrue(app.isSkipping());
		assertTrue(app.isConnected());
		assertTrue(binder().isMuted());
		assertEquals(120, binder().getAlbumId());
		assertEquals(6, rig.engine().getBassEffect(0));
		assertArrayEquals(new byte[] { 9, 8, 7 }, binder().getCoverArt(0));
	}

	private SleepTimer sleepTimer() throws Exception {
		// Reads the controller's private sleepTimer field by reflection, since no getter is used
		// for it.
		return (SleepTimer) ServiceTestRig.field(rig.service.playerController, "sleepTimer");
	}

	/** The Timer's one-second ticks, run at once on the main thread. */
	private void tick(int seconds) throws Exception {
		// Each SleepTimerTick runs one second of the same task, so minutes of timer cost no real
		// time. idle() then runs whatever the ticks posted.
		SleepTimerTask task = new SleepTimerTask(sleepTimer());
		for (int i = 0; i < seconds; i++) {
			new SleepTimerTick(task).run();
		}
		ServiceTestRig.idle();
	}

	@Test
	public void sleepTimerEndsPlayback() throws Exception {
		play(0);
		// The timer runs out after 60 ticks (1 + 59). Then playback stops, getVolumeLevel reads 0
		// and the volume is back at 100.
		app.startSleepTimer(1);
		assertEquals(1, app.getVolumeLevel());
		tick(1);
		assertEquals("sleep 1 0", rig.last("sleep"));
		assertEquals(1, app.getEqualizerMode());
		tick(59);
		rig.run(100);
		assertEquals("sleep 0 1", rig.last("sleep"));
		assertEquals(0, app.getConnectionState());
		assertEquals(0, app.getVolumeLevel());
		assertEquals(100, binder().getVolume());
	}

	@Test
	public void sleepTimerFadesOutWhenAsked() throws Exception {
		play(0);
		app.setScanEnabled(true);
		// With fade on, 16 gives 960 ticks. At 900 ticks the volume must already be below 90, and
		// the last 60 ticks end playback and restore 100.
		app.startSleepTimer(16);
		tick(900);
		int faded = binder().getVolume();
		assertTrue("volume " + faded, faded < 90);
		tick(60);
		rig.run(100);
		assertEquals(0, app.getConnectionState());
		assertEquals(100, binder().getVolume());
	}

	@Test
	public void sleepTimerWithoutFadeKeepsTheVolume() throws Exception {
		play(0);
		app.setScanEnabled(false);
		app.startSleepTimer(16);
		tick(900);
		assertEquals(100, binder().getVolume());
		// Cancelling clears the timer, which reads back as 0, and leaves playback running.
		app.cancelSleepTimer();
		assertEquals(0, app.getVolumeLevel());
		assertEquals(2, app.getConnectionState());
	}

	@Test
	public void focusLossPausesAndGainResumes() throws Exception {
		play(0);
		// A transient loss is expected to pause, and the later gain to resume.
		rig.service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		rig.run(100);
		assertEquals(1, app.getConnectionState());
		rig.service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		rig.run(100);
		assertEquals(2, app.getConnectionState());
	}

	@Test
	public void headsetUnplugPauses() throws Exception {
		play(0);
		// State 0 in the headset plug broadcast means unplugged. The pause is expected to post the
		// event "info 0 0".
		app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
		rig.run(100);
		assertEquals(1, app.getConnectionState());
		assertEquals("info 0 0", rig.last("info"));
	}

	@Test
	public void notificationButtonsDoWhatTheySay() throws Exception {
		play(0);
		// Playing starts the service in the foreground with the notification layout. The "end"
		// command must take it out again, which foregroundStarted shows.
		assertNotNull(shadowOf(rig.service).getLastForegroundNotification());
		assertEquals(R.layout.notification,
				shadowOf(rig.service).getLastForegroundNotification().contentView.getLayoutId());
		command("next");
		rig.run(200);
		assertEquals(1, app.getPlayTime());
		assertEquals(2, app.getConnectionState());
		command("previous");
		rig.run(200);
		assertEquals(0, app.getPlayTime());
		command("togglepause");
		assertEquals(1, app.getConnectionState());
		// pause while paused stays paused
		command("pause");
		assertEquals(1, app.getConnectionState());
		command("togglepause");
		assertEquals(2, app.getConnectionState());
		command("end");
		assertEquals(0, app.getConnectionState());
		assertFalse(rig.service.foregroundStarted);
	}

	@Test
	public void wakeSentBeforeTheDecodeThreadWaitsIsKept() throws Exception {
		// wake() is sent before any thread waits and must be kept, so await() on the new thread
		// returns at once. The 2 s join and the isAlive check catch a lost wake, and the daemon
		// flag stops a stuck thread from keeping the JVM alive.
		DecodeGate gate = new DecodeGate(null);
		gate.wake();
		Thread decoding = new Thread(gate::await);
		decoding.setDaemon(true);
		decoding.start();
		decoding.join(2000);
		assertFalse(decoding.isAlive());
	}

	@Test
	public void mediaButtonsControlPlayback() throws Exception {
		play(0);
		// The receiver is driven directly with key events. Next moves to index 1, and the
		// ACTION_DOWN of play/pause pauses.
		MediaButtonBroadcastReceiver receiver = new MediaButtonBroadcastReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		rig.run(200);
		assertEquals(1, app.getPlayTime());
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		rig.run(100);
		assertEquals(1, app.getConnectionState());
		// the key's release does nothing more
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		rig.run(100);
		assertEquals(1, app.getConnectionState());
	}
}
