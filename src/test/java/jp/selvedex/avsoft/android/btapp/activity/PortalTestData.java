/*
 * Prepares the state a splash screen would leave for the portal-area tests. That means a fresh
 * controller holding the parsed bundled files, the theme and product folders unzipped under
 * files/, and the player service bound through the app's own connection. It also gives the tests
 * control of time: choreographer frames are paused and advanced only by runFrames or waitFor, and
 * open and follow create screens and then drain the main looper. seed() goes first in each test
 * and reset() after it; online() and offline() set up the network.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Puts the bundled data files where the splash screen leaves them (the parsed files in the
 * controller, the theme folders and product icons under files/) and binds the player, for the
 * portal-area tests.
 */
final class PortalTestData {

    private PortalTestData() {
    }

    /** A fresh controller holding the bundled data, the theme given and the products owned. */
    static MemoryController seed(String theme, String... owned) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The portal's intro animations loop for ever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Each frame is 16 ms, the same step runFrames and waitFor advance by.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BaseActivity.controllerHolder = PrefixedStore.create("a", new MemoryController());
        MemoryController c = BaseActivity.getController();
        // The XML is parsed before the JSON files are appended.
        try (InputStream in = ctx.getAssets().open("BTApp_BasicInfo.xml")) {
            c.parseColorVariXml(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        }
        c.appendColorVariXml(new StringBuilder(asset(ctx, "ColorVariation.json")));
        c.appendEffectXml(new StringBuilder(asset(ctx, "Effect/Effect.json")));
        c.setLanguageCode("en");
        c.setAppThemeName(theme);
        for (String p : owned) {
            c.addHavingProduct(p);
        }
        // With no owned products, no product is connected.
        if (owned.length > 0) {
            c.setConnectProduct(owned[0]);
        }
        // The base theme folder, the chosen theme's folder and the product icons, each from its
        // own bundled zip.
        unzip(ctx, "ColorVariation/ColorVariation.zip", "ColorVariation");
        unzip(ctx, "ColorVariation/ColorVariation_" + theme + ".zip", "ColorVariation/ColorVariation_" + theme);
        unzip(ctx, "SelectProduct/SelectProduct.zip", "SelectProduct");
        bindPlayer();
        return c;
    }

    /** Drops the seeded controller, so the next test starts as a fresh process would. */
    static void reset() {
        BaseActivity.controllerHolder = null;
    }

    /** Lets the application's own connection bind the player service, as on a device. */
    static void bindPlayer() {
        BTAppApplication app = (BTAppApplication) RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        Intent intent = new Intent(app, PlayerService.class);
        IBinder binder = service.onBind(intent);
        // Registers the binder with the shadow app so that the bindService below delivers it to
        // app.serviceConnection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
        app.bindService(intent, app.serviceConnection, 0);
        // The connection callback is posted; idling runs it before the track list is set.
        shadowOf(Looper.getMainLooper()).idle();
        // an empty track list, as the library leaves it with no music
        app.setTrackUris(new String[0]);
    }

    static String asset(Context ctx, String name) throws IOException {
        try (InputStream in = ctx.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole asset as UTF-8 with its line breaks kept.
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static void unzip(Context ctx, String asset, String folder) throws IOException {
        File dir = new File(ctx.getFilesDir(), folder);
        dir.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(ctx.getAssets().open(asset))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Only the last name segment of each entry is kept, so nested entries land flat in
                // the folder and a same-named entry overwrites an earlier one.
                try (FileOutputStream out = new FileOutputStream(new File(dir, new File(e.getName()).getName()))) {
                    zin.transferTo(out);
                }
            }
        }
    }

    /** Creates, starts and resumes the screen as the system would for this intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; the idle then runs whatever the screen posted.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen the app asked for last, the way the system would. */
    static Activity follow() throws ClassNotFoundException {
        // Takes the intent off the application's queue, so each started screen is followed once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The class is loaded by name from the intent, and the same intent is passed so its extras
        // reach the screen.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Starts the update server stand-in, lets the app's own network check reach it (the fixed
     * update host through the proxy setting) and points the area server URL at that host too.
     */
    static UpdateServerStub online() throws Exception {
        UpdateServerStub server = UpdateServerStub.start(0);
        server.useAsProxy();
        // A one-element array, since the callback can only capture a final local.
        final boolean[] done = new boolean[1];
        AppConfig.getInstance().checkUpdate(new Runnable() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        // Waits up to 10 s of real time for the update check's callback.
        waitFor(() -> done[0], 10000);
        // The area server URL points at the same host that the proxy serves.
        BaseActivity.getController().setServerUrl("http://updates.example/");
        return server;
    }

    /** Wi-Fi off and no mobile network, as the app sees a device without connection. */
    static void offline() {
        Context ctx = RuntimeEnvironment.getApplication();
        ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Type 0 is ConnectivityManager.TYPE_MOBILE; null info leaves no mobile network.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(0, null);
    }

    /** Lets time pass frame by frame, so that view animations run and end. */
    static void runFrames(long millis) {
        // The step count is millis/16 rounded up: runFrames(1000) advances 63 frames, or 1008 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Runs the main looper frame by frame until the condition holds or the time runs out (for
     * background tasks: their results wait behind the screen's next frame).
     */
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The deadline is in real time while each step moves the looper 16 ms. The 10 ms sleep
        // gives background threads time to post their results.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        // Checked once more, so a condition met on the last step still counts.
        return done.getAsBoolean();
    }
}
