/*
 * Drives the start-up screen against a local UpdateServerStub used as an HTTP proxy. It checks
 * where the app goes next and what the update check leaves in the files directory and the
 * controller. setUp clears the static controller holder and the AppConfig singleton by reflection,
 * then starts the stub, which offers files of version 2. SplashActivity does its work on
 * background threads and finishes when done, so tests wait with runUntil before reading the next
 * intent. Other tests stop or alter the stub to cover the offline alert, per-file fallback to
 * bundled assets, the same-day skip, and the return from a screen that lost its theme data.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The Application, noting the effect handed to the player (its high-pass frequency). */
    public static class RecordingApp extends BTAppApplication {
        /**
         * Stays -1 until setFadeLevel is called, so a test can tell that no value was handed on
         * from one that was.
         */
        int fadeLevel = -1;

        @Override
        public void setFadeLevel(int level) {
            fadeLevel = level;
            // Calls through so the application still does its own work with the level.
            super.setFadeLevel(level);
        }
    }

    private UpdateServerStub server;
    private File files;

    @Before
    public void setUp() throws Exception {
        // A new process: no controller loaded yet, no earlier network check.
        BaseActivity.controllerHolder = null;
        // The singleton lives in a private static field named instance, so it is nulled by
        // reflection. Clearing it makes each test a first check;
        // secondStartOnTheSameDaySkipsTheCheck relies on leaving it set between its two starts.
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new stub per test, so tests that delete or rewrite served files do not affect the
        // others.
        server = UpdateServerStub.start(0);
        server.useAsProxy();
        files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the main looper and the tasks' threads run until done (the clock stays put). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Waits on wall-clock time for up to 20 s. Each turn idles the main looper without moving
        // its clock, and the 10 ms sleep lets the background tasks progress. A timeout returns
        // quietly and leaves the caller's assertions to fail.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean alertShowing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Also requires the positive button, because that is what the tests press to go on.
        return d != null && d.isShowing() && d.getButton(DialogInterface.BUTTON_POSITIVE) != null;
    }

    private static SplashActivity startAndRun() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(splash::isFinishing);
        return splash;
    }

    private static String next(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Null when nothing was started, so a missed navigation shows as a plain mismatch instead
        // of an exception.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private byte[] served(String path) throws Exception {
        // Served files sit under UpdateServerStub.BASE below the stub's root; stored paths are
        // relative to the app's files directory.
        return Files.readAllBytes(new File(server.root(), UpdateServerStub.BASE + path).toPath());
    }

    private byte[] stored(String path) throws Exception {
        return Files.readAllBytes(new File(files, path).toPath());
    }

    private static byte[] bundled(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static MemoryController controller() {
        return BaseActivity.getController();
    }

    /** Points the proxy (the way to the update host) at a port where nothing answers. */
    private void updateHostDown() throws Exception {
        // The stub is stopped first. A free loopback port is then reserved, and closed again when
        // the try block ends, so connections to the proxy are refused right away.
        server.stop();
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(s.getLocalPort()));
        }
    }

    @Test
    public void firstStartWithoutProductOpensConnectProductWarning() throws Exception {
        SplashActivity splash = startAndRun();

        assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
    }

    @Test
    public void startWithProductChosenOpensPortal() throws Exception {
        BaseActivity.controllerHolder = PrefixedStore.create("a", new MemoryController());
        controller().setConnectProduct("BTS200");

        SplashActivity splash = startAndRun();

        assertEquals(PortalActivity.class.getName(), next(splash));
    }

    @Test
    @Config(application = RecordingApp.class)
    public void newerFilesAreDownloadedStoredAndUsed() throws Exception {
        // the served Effect.json differs from the bundled one in BTS100's high-pass frequency
        File effect = new File(server.root(), UpdateServerStub.BASE + "Effect/Effect.json");
        // Only BTS100's hpfFreq changes, from 60 to 75, so a fadeLevel of 75 at the end can only
        // come from this rewritten copy.
        Files.write(effect.toPath(), new String(served("Effect/Effect.json"), StandardCharsets.UTF_8)
            .replace("\"hpfFreq\":\"60\"", "\"hpfFreq\":\"75\"").getBytes(StandardCharsets.UTF_8));
        BaseActivity.controllerHolder = PrefixedStore.create("a", new MemoryController());
        controller().setConnectProduct("BTS100");
        // With BTS100 connected and the Preset effect selected, start-up has that product's effect
        // to hand to setFadeLevel.
        controller().setSelectedEffectName("Preset");

        SplashActivity splash = startAndRun();

        assertTrue(splash.isFinishing());
        // Each served file must be stored byte for byte under its own folder in the files
        // directory.
        assertArrayEquals(served("BTApp_Version.xml"), stored("Version/BTApp_Version.xml"));
        assertArrayEquals(served("BTApp_BasicInfo.xml"), stored("BasicInfo/BTApp_BasicInfo.xml"));
        assertArrayEquals(served("ColorVariation/ColorVariation.zip"), stored("ColorVariation/ColorVariation.zip"));
        assertArrayEquals(served("Effect/Effect.json"), stored("Effect/Effect.json"));
        assertArrayEquals(served("SelectProduct/SelectProduct.zip"), stored("SelectProduct/SelectProduct.zip"));
        // used: the versions are recorded, the area server comes from the served BasicInfo, the
        // zips are unpacked, the theme data is parsed and the product's effect goes to the player
        assertEquals(2, controller().getBasicInfoXmlVersion());
        assertEquals(2, controller().getColorVariJsonVersion());
        assertEquals(2, controller().getEffectJsonVersion());
        assertEquals(2, controller().getSelectProductVersion());
        // This address appears only in the served BasicInfo, so it shows the file was parsed and
        // not just saved.
        assertEquals("http://updates.example/", controller().getServerUrl());
        assertTrue(new File(files, "ColorVariation/ColorVariation.json").isFile());
        assertNotNull(controller().getEffectInfo().getThemeMap().get(controller().getAppThemeName()));
        assertTrue(new File(files, "SelectProduct/bts100.png").isFile());
        // 75 is the rewritten hpfFreq, traced from the served Effect.json through to setFadeLevel.
        assertEquals(75, ((RecordingApp) splash.getApplication()).fadeLevel);
    }

    @Test
    public void storedSleepTimerFadeOutGoesToThePlayer() throws Exception {
        BTAppApplication app = (BTAppApplication) RuntimeEnvironment.getApplication();
        // Binding a real PlayerService before start-up gives the splash screen a player to hand
        // the stored sleep-timer setting to.
        app.serviceConnection.onServiceConnected(null,
            Robolectric.buildService(PlayerService.class).create().get().onBind(null));

        startAndRun();

        // the service answers isPlaying() with its sleep timer's fade-out switch (on by default)
        assertTrue(app.playerService.isPlaying());
    }

    @Test
    public void serverDownShowsNetworkAlertAndUsesBundledFiles() throws Exception {
        updateHostDown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the alert rather than for finishing, since the screen stays until the user
        // answers.
        runUntil(SplashActivityTest::alertShowing);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.network_alert_title), shadowOf(alert).getTitle().toString());
        // Pressing the positive button lets start-up go on offline with the bundled files.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(splash::isFinishing);

        assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
        assertArrayEquals(bundled("Effect/Effect.json"), stored("Effect/Effect.json"));
        assertArrayEquals(bundled("SelectProduct/SelectProduct.zip"), stored("SelectProduct/SelectProduct.zip"));
        // Nothing was downloaded, so no version file is stored and the effect version stays 0. The
        // theme data is still loaded from the bundled copies.
        assertFalse(new File(files, "Version/BTApp_Version.xml").exists());
        assertEquals(0, controller().getEffectJsonVersion());
        assertNotNull(controller().getEffectInfo().getThemeMap().get(controller().getAppThemeName()));
    }

    @Test
    public void probeUnansweredForFiveSecondsGoesOnOffline() throws Exception {
        server.stop();
        // Unlike updateHostDown, this socket stays open with a backlog of 5. Connections are
        // queued by the system but never answered, so the probe has to time out.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // No alert is showing right after start, so the alert checked below comes from the
            // time limit.
            assertFalse(alertShowing());

            // Moving the main looper's clock by 5 seconds is enough to bring up the alert, so the
            // probe's time limit is kept on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            assertTrue(alertShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runUntil(splash::isFinishing);
            assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
        }
    }

    @Test
    public void failedDownloadFallsBackToBundledFile() throws Exception {
        // Only Effect.json is missing on the server; the other files still download.
        new File(server.root(), UpdateServerStub.BASE + "Effect/Effect.json").delete();

        SplashActivity splash = startAndRun();

        assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
        assertArrayEquals(bundled("Effect/Effect.json"), stored("Effect/Effect.json"));
        assertEquals(0, controller().getEffectJsonVersion());
        // Failures are per file: Effect.json falls back to the bundled copy with version 0, while
        // SelectProduct still reaches version 2.
        assertEquals(2, controller().getSelectProductVersion());
    }

    @Test
    public void truncatedDownloadIsNotRecordedAsInstalled() throws Exception {
        byte[] zip = served("SelectProduct/SelectProduct.zip");
        // Half of the zip is served, so the download is incomplete and its version must stay 0.
        Files.write(new File(server.root(), UpdateServerStub.BASE + "SelectProduct/SelectProduct.zip").toPath(),
            Arrays.copyOf(zip, zip.length / 2));

        startAndRun();

        assertEquals(0, controller().getSelectProductVersion());
    }

    @Test
    public void secondStartOnTheSameDaySkipsTheCheck() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(first.get()::isFinishing);
        // The first run is taken through pause, stop and destroy, as a closed app would be.
        first.pause().stop().destroy();
        // the server now offers newer files still; a new process starts the app again
        Files.write(new File(server.root(), UpdateServerStub.BASE + "BTApp_Version.xml").toPath(),
            new String(served("BTApp_Version.xml"), StandardCharsets.UTF_8).replace(">2<", ">3<")
                .getBytes(StandardCharsets.UTF_8));
        // Only the controller holder is cleared, not the AppConfig singleton. The second start
        // therefore counts as the same day: version 3 is never fetched and the effect version
        // stays 2.
        BaseActivity.controllerHolder = null;

        SplashActivity splash = startAndRun();

        assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
        assertFalse(new String(stored("Version/BTApp_Version.xml"), StandardCharsets.UTF_8).contains(">3<"));
        assertEquals(2, controller().getEffectJsonVersion());
    }

    @Test
    public void screenWithoutThemeDataReturnsToSplashWhichRestoresIt() throws Exception {
        controller().getEffectInfo().getThemeMap().clear(); // as after the process was killed
        // A screen without theme data sends the user back to the splash screen and finishes.
        ActivityController<SetupActivity> screen = Robolectric.buildActivity(SetupActivity.class).setup();
        Intent back = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());

        // The splash screen is built with the very intent SetupActivity sent, so the return path
        // is followed end to end.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, back).setup().get();
        runUntil(splash::isFinishing);

        assertEquals(ConnectProductWarningActivity.class.getName(), next(splash));
        assertNotNull(controller().getEffectInfo().getThemeMap().get(controller().getAppThemeName()));
        SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // With the theme data restored, a new SetupActivity starts nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
