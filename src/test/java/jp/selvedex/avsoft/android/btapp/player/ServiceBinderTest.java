/*
 * Checks the binding between BTAppApplication and PlayerService in both directions. ServiceTestRig
 * starts the service, binds the app to it and records the callbacks the app receives as strings in
 * rig.events. Each test either calls the app's methods and reads values back, or posts handler
 * messages and broadcasts on the service side and looks for the events that reach the app. rig.run
 * and ServiceTestRig.idle advance the service's work before each check.
 */
package jp.selvedex.avsoft.android.btapp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;
import jp.selvedex.avsoft.android.btapp.activity.PlayerActivity;

/** The binder between BTAppApplication and PlayerService, both ways. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {
	private ServiceTestRig rig;
	private BTAppApplication app;

	@Before
	public void setUp() throws Exception {
		// A fresh rig per test: new service, app and event list.
		rig = new ServiceTestRig().start();
		app = rig.app;
	}

	@Test
	public void appBindsAndRegistersItsCallback() throws Exception {
		// the app's own callback and the test's recorder
		assertEquals(2, rig.service.listeners.getRegisteredCallbackCount());
		// The value set through setSeekPosition comes back through getMaxVolume.
		app.setSeekPosition(20);
		assertEquals(20, app.getMaxVolume());
	}

	@Test
	public void settingsReadBack() throws Exception {
		// Each setter below is paired with the getter that returns its stored value, as the names
		// stand.
		app.setSortMode(3);
		assertEquals(3, app.getTrackPosition());
		app.setQueueMode(1);
		assertEquals(1, app.getDuration());
		app.setEqualizerMode(4000);
		assertEquals(4000, app.getPlaybackStatus());
		app.setCrossfade(9000);
		assertEquals(9000, app.getBufferLevel());
		app.setEffectLevel(7);
		assertEquals(7, app.getRepeatMode());
		app.setCurrentTrackName("Custom1");
		assertEquals("Custom1", app.getCurrentTitle());
		app.setMode(1);
		assertEquals(1, app.getPlayerMode());
		// The sleep timer's value reads back, and cancelling it returns 0.
		app.startSleepTimer(30);
		assertEquals(30, app.getVolumeLevel());
		app.cancelSleepTimer();
		assertEquals(0, app.getVolumeLevel());
	}

	@Test
	public void screenIdOpensThatScreen() throws Exception {
		app.setSeekPosition(10);
		// The servicecommand broadcast with command disp makes the service start the player
		// screen.
		app.sendBroadcast(new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand").putExtra("command", "disp"));
		rig.run(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		// The default is true, so this passes only if the extra was sent as false.
		assertFalse(started.getBooleanExtra("setMusicSelectFlag", true));
	}

	@Test
	public void playbackEventsReachTheApp() throws Exception {
		rig.playlist(rig.trackA, rig.trackB);
		app.playTrackAt(0);
		rig.run(1200);
		assertTrue(rig.events.contains("state 2"));
		assertTrue(rig.events.contains("pos 1"));
		assertEquals(1, app.getPlayerStatus());
		app.nextTrack();
		rig.run(200);
		assertEquals("track 1", rig.last("track"));
	}

	@Test
	public void databaseAndAnalysisEventsReachTheApp() throws Exception {
		// Reads the controller's private handlers so the test can post the messages the database
		// and feature threads would send.
		Handler db = (Handler) ServiceTestRig.field(rig.service.playerController, "databaseHandler");
		Handler feature = (Handler) ServiceTestRig.field(rig.service.playerController, "musicFeatureHandler");
		BaseActivity.getController().setFirstDataBaseSync(true);
		// Message 2 yields sync start and marks the controller connected; message 0 below yields
		// sync end and clears it.
		db.sendEmptyMessage(2);
		ServiceTestRig.idle();
		assertTrue(rig.events.contains("sync start"));
		assertTrue(BaseActivity.getController().isConnected());
		db.sendEmptyMessage(0);
		ServiceTestRig.idle();
		assertTrue(rig.events.contains("sync end"));
		assertFalse(BaseActivity.getController().isConnected());
		// The path travels in obj, the progress 40 in the second int argument, and the result in
		// the first; one idle handles all three in order.
		feature.obtainMessage(4, 0, 0, "/music/a.mp3").sendToTarget();
		feature.obtainMessage(3, 0, 40).sendToTarget();
		feature.obtainMessage(5, 0, 0).sendToTarget();
		ServiceTestRig.idle();
		assertTrue(rig.events.contains("analysis start /music/a.mp3"));
		assertTrue(rig.events.contains("analysis 40"));
		assertTrue(rig.events.contains("analysis end 0"));
	}

	@Test
	public void unplayableTrackIsReported() throws Exception {
		// No file is ever created at this path.
		String missing = new File(app.getFilesDir(), "music/none.mp3").getAbsolutePath();
		rig.playlist(rig.trackB, missing);
		app.playTrackAt(0);
		rig.run(2600);
		// B ended and the next track could not be decoded: the screens are told through state 4
		assertEquals(rig.events.toString(), "state 4", rig.last("state"));
		// The failure leaves a pending playback that consumePendingPlayback reports as true.
		assertTrue(app.consumePendingPlayback());
	}

	@Test
	public void unboundServiceGivesDefaults() throws Exception {
		// Clearing the app's private playerService field puts every call on its unbound path.
		Field f = BTAppApplication.class.getDeclaredField("playerService");
		f.setAccessible(true);
		f.set(app, null);
		// Without a service the app returns -2 from playTrackAt and fixed defaults from the
		// getters, and the void calls do not throw.
		assertEquals(-2, app.playTrackAt(0));
		assertEquals(0, app.getConnectionState());
		assertEquals(100, app.getMaxVolume());
		assertEquals(3, app.getSoundMode());
		assertNull(app.getTrackItems());
		app.pause();
		app.startSleepTimer(30);
		assertEquals(0, app.getVolumeLevel());
	}

	@Test
	public void callsCrossAProcessBoundary() throws Exception {
		// a binder whose local interface is hidden stands for one in another process
		final IBinder local = rig.binder;
		// A plain Binder has no local interface attached, so asInterface must wrap it in a proxy;
		// forwarding transact to the real binder makes every call parcel its arguments and reply
		// as across processes.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
		IPlayerService proxy = PlayerServiceStub.asInterface(remote);
		assertTrue(proxy instanceof PlayerServiceProxy);
		proxy.setBalanceLevel(1);
		assertEquals(1, proxy.getErrorCode());
		proxy.setFadeTime(55);
		assertEquals(55, proxy.getVolume());
		proxy.setFolder("Manual");
		assertEquals("Manual", proxy.getTitle());
	}
}
