/*
 * Replaces BTAppApplication's player service with a dynamic proxy that logs every call and answers
 * stored values. It also resets the settings tree and the database helper between tests and fills
 * the app's media table. The app's wrapper methods may reach service methods under other names, so
 * the Service class learns each name by calling the wrapper once and reading its log. bind() must
 * run first in a test: it installs the proxy and the setter-getter pairs that tracks() and the
 * screens rely on.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.dbms.MusicDatabaseHelper;
import jp.selvedex.avsoft.android.btapp.player.IPlayerService;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up for the player and effect screen tests: a fresh settings tree loaded as
 * BaseActivity loads it with the bundled files Splash parses, tracks in the app's own media
 * table, and a recording player service bound into BTAppApplication in place of the binder.
 */
final class PlayerUiFixture {

    /**
     * Records every service call; a setter feeds the getter that reads the same value back. Which
     * service methods a BTAppApplication wrapper reaches is found by calling the wrapper (during).
     */
    static final class Service implements InvocationHandler {
        /** setter name on IPlayerService -> getter name that reads it back */
        final Map<String, String> pairs = new HashMap<String, String>();
        final List<String> calls = new ArrayList<String>();
        final Map<String, Object> values = new HashMap<String, Object>();
        /**
         * The proxy is built over this handler, so every IPlayerService call lands in invoke.
         */
        final IPlayerService proxy = (IPlayerService) Proxy.newProxyInstance(
                IPlayerService.class.getClassLoader(), new Class[] { IPlayerService.class }, this);

        @Override
        public Object invoke(Object p, Method m, Object[] a) {
            String name = m.getName();
            // Answered with null and not logged.
            if (name.equals("asBinder")) {
                return null;
            }
            // Brackets become parentheses: a call m(0) is logged as "m(0)", and a byte[8] argument
            // as "m((0, 0, 0, 0, 0, 0, 0, 0))".
            calls.add(name + (a == null ? "()" : Arrays.deepToString(a).replace('[', '(').replace(']', ')')));
            // A paired setter stores its first argument under its getter's name before the lookup
            // below, so the next getter call returns it.
            if (pairs.containsKey(name)) {
                values.put(pairs.get(name), a[0]);
            }
            if (values.containsKey(name)) {
                return values.get(name);
            }
            // Calls with nothing stored answer the primitive default for int, boolean, float and
            // double, and null otherwise.
            Class<?> t = m.getReturnType();
            if (t == int.class) return 0;
            if (t == boolean.class) return false;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return null;
        }

        /** The service calls made while r runs, taken out of the log. */
        List<String> during(Runnable r) {
            int start = calls.size();
            r.run();
            List<String> made = new ArrayList<String>(calls.subList(start, calls.size()));
            // Removing the probe's calls keeps the log to what the screens themselves sent.
            calls.subList(start, calls.size()).clear();
            return made;
        }

        /** Name of the first service method r reaches. */
        String method(Runnable r) {
            // Throws if r reaches no service method, since the list is then empty.
            String call = during(r).get(0);
            return call.substring(0, call.indexOf('('));
        }

        /** Whether the log holds, in order, the calls that r makes. */
        boolean sent(Runnable r) {
            // The expected calls are taken out of the log first, so the search covers only calls
            // made before sent was asked.
            List<String> expected = during(r);
            int from = 0;
            for (String call : expected) {
                // Each call must appear after the previous match. For expected a(1), b() and a log
                // x, a(1), y, b(): a(1) is found at 1, the search resumes at 2, finds b() there,
                // and the result is true.
                int at = calls.subList(from, calls.size()).indexOf(call);
                if (at < 0) {
                    return false;
                }
                from += at + 1;
            }
            // An r that reaches no service method gives false rather than an empty match.
            return !expected.isEmpty();
        }

        /** Makes the service method behind the wrapper call r answer value from now on. */
        void answer(Runnable r, Object value) {
            values.put(method(r), value);
        }

        /** Links a wrapper setter to the wrapper getter that reads its value back. */
        void pair(Runnable setter, Runnable getter) {
            // Both names are found by calling the wrappers. The setter probe runs before the pair
            // exists, so it stores nothing.
            pairs.put(method(setter), method(getter));
        }
    }

    private PlayerUiFixture() {
    }

    /**
     * Starts the settings tree over as a new process would and parses the bundled theme, effect
     * and product files as Splash does.
     */
    static void restartSettings() {
        // A new store over an empty MemoryController drops whatever an earlier test left.
        BaseActivity.controllerHolder = PrefixedStore.create("a", new MemoryController());
        BaseActivity.controllerHolder.load(RuntimeEnvironment.getApplication(), "MemoryController");
        // The JSON files are appended before the basic-info XML is parsed.
        BaseActivity.getController().appendColorVariXml(asset("ColorVariation.json"));
        BaseActivity.getController().appendEffectXml(asset("Effect/Effect.json"));
        try {
            InputStream in = app().getAssets().open("BTApp_BasicInfo.xml");
            BaseActivity.getController().parseColorVariXml(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
            in.close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A bundled data file, read as SplashActivity reads it. */
    static StringBuilder asset(String name) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(app().getAssets().open(name), "UTF-8"));
            // Lines are joined without separators, so the returned text has no line breaks.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line);
            }
            reader.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return text;
    }

    /** The products the user owns, the first one connected. */
    static void products(String... names) {
        for (String name : names) {
            BaseActivity.getController().addHavingProduct(name);
        }
        // The first name becomes the connected product. A call with no names throws here.
        BaseActivity.getController().setConnectProduct(names[0]);
    }

    /** Binds a recording service into the application, as AppServiceConnection does with the binder. */
    static Service bind() {
        // lets the application's own bind (no binder under the test host) complete first
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // the helper keeps the first Context it is given; each test has its own application
            Field instance = MusicDatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        restartSettings();
        Service service = new Service();
        final BTAppApplication app = app();
        // From here every wrapper call the app makes reaches the recording proxy.
        app.playerService = service.proxy;
        // Each pair makes a wrapper setter's value come back from the named wrapper getter, keyed
        // by the service method names those wrappers reach. The dummy arguments only serve to find
        // the names.
        service.pair(() -> app.setSoundEffect(0), () -> app.getSoundMode());
        service.pair(() -> app.setBalance(0), () -> app.getPlayerPosition());
        service.pair(() -> app.sendData(new byte[8]), () -> app.getArtwork());
        service.pair(() -> app.setMuted(false), () -> app.isSkipping());
        service.pair(() -> app.setRandomEnabled(false), () -> app.isConnected());
        service.pair(() -> app.setCurrentTrackName(""), () -> app.getCurrentTitle());
        service.pair(() -> app.setSortMode(0), () -> app.getTrackPosition());
        service.pair(() -> app.setQueueMode(0), () -> app.getDuration());
        service.pair(() -> app.setEqualizerMode(0), () -> app.getPlaybackStatus());
        service.pair(() -> app.setCrossfade(0), () -> app.getBufferLevel());
        service.pair(() -> app.startSleepTimer(0), () -> app.getVolumeLevel());
        // Non-null answers for two getters, so screens that read them before any setter get an
        // empty-content array and an empty string. A later sendData replaces the array through its
        // pair.
        service.values.put(service.method(() -> app.getArtwork()), new byte[8]);
        service.values.put(service.method(() -> app.getCurrentTitle()), "");
        return service;
    }

    static BTAppApplication app() {
        return (BTAppApplication) RuntimeEnvironment.getApplication();
    }

    /** Puts tracks into the app's media table and makes them the playing list of the service. */
    static void tracks(Service service, String[] titles, int[] durations) {
        // Uses the helper that bind() reset, so bind() must come first.
        SQLiteDatabase db = MusicDatabaseHelper.getInstance(app()).getWritableDatabase();
        List<String> paths = new ArrayList<String>();
        List<TrackInfo> infos = new ArrayList<TrackInfo>();
        for (int i = 0; i < titles.length; i++) {
            String path = "/music/" + titles[i] + ".mp3";
            ContentValues cv = new ContentValues();
            cv.put("_id", i + 1);
            cv.put("_data", path);
            cv.put("title", titles[i]);
            cv.put("artist", "Artist " + titles[i]);
            cv.put("album", "Album");
            // durations must be at least as long as titles.
            cv.put("duration", durations[i]);
            // Rows get ids from 1, matching the TrackInfo ids set below.
            db.insert("audio_meta_ext", null, cv);
            paths.add(path);
        }
        // The service method behind getTrackItems answers with the same paths the table holds.
        service.values.put(service.method(() -> app().getTrackItems()), paths);
        for (int i = 0; i < titles.length; i++) {
            TrackInfo info = new TrackInfo();
            info.setId(String.valueOf(i + 1));
            info.setTitle(titles[i]);
            info.setFolderName(paths.get(i));
            infos.add(info);
        }
        app().setTrackList(infos);
    }
}
