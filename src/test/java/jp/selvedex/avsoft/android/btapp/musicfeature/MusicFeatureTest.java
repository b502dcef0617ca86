/*
 * Runs the whole-library analysis end to end under Robolectric. Each test writes fake MP3 files
 * whose PCM a shadow extractor serves through a pass-through decoder, and adds them to a media
 * store stub. It then starts the player service, binds the app, calls startSeeking and polls the
 * main looper until the track rows and the recorded callback events show the outcome. A local
 * melody search server, with its own temp directory per test, is asked before any decoding, and
 * data stored in it lets a test check that search data replaces the measured values. Setup and
 * teardown both clear the database helper singleton, so each test opens a new database.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;
import jp.selvedex.avsoft.android.btapp.dbms.DatabaseState;
import jp.selvedex.avsoft.android.btapp.dbms.MetadataContentProvider;
import jp.selvedex.avsoft.android.btapp.dbms.MusicDatabaseHelper;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.player.PlayerServiceCallbackStub;
import jp.selvedex.avsoft.android.btapp.player.PlayerServiceStub;
import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;
import jp.selvedex.avsoft.android.btapp.stubs.MelodySearchServer;
import jp.selvedex.avsoft.android.btapp.stubs.ShadowAnalyzer;

/**
 * The all-song analysis as the library starts it: tracks decoded for the analyzer (or their data
 * taken from the melody search), results in the track rows, progress to the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFeatureTest {

    /**
     * The registered decoder and every fake track share this MIME type and sample rate, so the
     * codec lookup for a track's format finds the decoder.
     */
    static final String MIME = "audio/mpeg";
    static final int RATE = 32000;

    BTAppApplication app;
    PlayerService service;
    MelodySearchServer search;
    File searchData;
    /**
     * Listener callbacks can arrive off the test thread, hence the synchronized list; lastEnd
     * still locks it while iterating, because iterating a synchronized list is not synchronized by
     * itself.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        app = (BTAppApplication) RuntimeEnvironment.getApplication();
        // Clears the static helper so the provider created next builds a new helper for this
        // test's application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(MusicDatabaseHelper.class, "instance", null);
        // The provider is registered under this authority so row() queries through the content
        // resolver reach it.
        Robolectric.buildContentProvider(MetadataContentProvider.class).create("jp.selvedex.avsoft.android.btapp.dbms.databases");
        // A decoder (not an encoder) for audio/mpeg at 32 kHz stereo, matching the format every
        // track() registers.
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MIME, RATE, 2)).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.decoder")
                .setIsEncoder(false).setCapabilities(caps).build());
        // A pass-through decoder with 16 KB buffers (the default ones are 512 bytes).
        ShadowMediaCodec.addDecoder(MIME, new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in)));
        // A fresh directory per test keeps the files written by storeSearchData from leaking into
        // other tests.
        searchData = Files.createTempDirectory("melody").toFile();
        search = MelodySearchServer.start(searchData);
    }

    @After
    public void tearDown() {
        // A test may stop the server itself and null the field, as
        // searchRepliesWithoutUsableDataAreRefused does.
        if (search != null) {
            search.stop();
        }
        ReflectionHelpers.setStaticField(MusicDatabaseHelper.class, "instance", null);
    }

    /**
     * Four-second track.
     */
    long track(String title, String artist, String album, double bpm) throws Exception {
        return track(title, artist, album, bpm, 4);
    }

    /** A stereo track of beats (25 ms tones) at the given tempo; 0 gives silence. */
    long track(String title, String artist, String album, double bpm, int seconds) throws Exception {
        // The file only has to exist with an ID3 header; its audio comes from the PCM registered
        // with the shadow extractor under the same path.
        File file = new File(app.getFilesDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 'I', 'D', '3' });
        }
        // 16-bit stereo is 4 bytes per frame, so 4 s is 32000 * 4 * 4 = 512000 bytes. The array
        // starts as zeros, which is why bpm 0 skips the loop and leaves silence.
        byte[] pcm = new byte[RATE * 4 * seconds];
        for (int i = 0; bpm > 0 && i < RATE * seconds; i++) {
            double t = (double) i / RATE;
            // A beat starts at every multiple of 60 / bpm seconds and is a 1 kHz sine at amplitude
            // 16000 for 25 ms. At 120 bpm, beats start every 16000 frames and frames 0 to 799 of
            // each carry the tone.
            short v = t % (60 / bpm) < 0.025 ? (short) (16000 * Math.sin(2 * Math.PI * 1000 * t)) : 0;
            for (int c = 0; c < 2; c++) {
                // Little-endian samples, low byte first, written the same for both channels.
                pcm[4 * i + 2 * c] = (byte) v;
                pcm[4 * i + 2 * c + 1] = (byte) (v >> 8);
            }
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, RATE, 2);
        // Microseconds, matching the length of the PCM.
        format.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm);
        // The returned id is the key that row() and analysed() look up.
        return MediaStoreStub.addTrack(app, file.getAbsolutePath(), title, artist, album, "Pop", seconds * 1000, 1, 2020, null);
    }

    /** Starts the player service (with its database and analysis) and binds the app to it. */
    void startService() throws Exception {
        // Creating the service brings up the database and analysis the rest of the method waits
        // on.
        service = Robolectric.buildService(PlayerService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, PlayerService.class));
        // Robolectric hands this binder to any bindService for PlayerService, so the app's own
        // serviceConnection gets the same binder the listener is added to below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
        app.bindService(new Intent(app, PlayerService.class), (ServiceConnection) field(app, "serviceConnection"), 0);
        // Delivers the bind's connection callback before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // Only analysis, sync and database callbacks are recorded, as strings the assertions
        // match; the analysis start keeps just the file name so tests can look for start Fast.mp3.
        PlayerServiceStub.asInterface(binder).addListener(new PlayerServiceCallbackStub() {
            public void onPositionChanged(int i, int j) { }
            public void onPlayStateChanged(int i) { }
            public void onPlayerInfoChanged(int i, int j) { }
            public void onPlayerNotification(int i, int j) { }
            public void onAnalysisProgress(int i) { events.add("progress " + i); }
            public void onPlayerStatus(int i) { }
            public void onSyncCompleted() { events.add("synced"); }
            public void onServiceReady() { }
            public void onReachedEndPoint() { }
            public void onSyncStarted() { }
            public void onDatabaseUpdated(String s) { events.add("db " + s); }
            public void onAnalysisStarted(String s) { events.add("start " + new File(s).getName()); }
            public void onAnalysisFinished(int i) { events.add("end " + i); }
            public void onTrackChanged(int i) { }
        });
        // Tests start the analysis only once the database reports READY.
        waitFor(() -> MusicDatabaseHelper.getInstance(app).getState() == DatabaseState.READY);
    }

    MusicFeatureManager manager() throws Exception {
        // Reads the private fields service.playerController.musicFeatureManager, each found up the
        // class chain by field().
        return (MusicFeatureManager) field(field(service, "playerController"), "musicFeatureManager");
    }

    /** Runs the main looper (the analyzer's events) until the condition holds. */
    void waitFor(BooleanSupplier done) throws Exception {
        // Polls for at most 60 s. Each round idles the main looper, because the analyzer's events
        // are posted there and would otherwise never be delivered. The 5 ms sleep lets worker
        // threads progress between rounds, and the timeout message carries the recorded events to
        // show where the run stopped.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out; events " + events);
    }

    /**
     * Returns the newest end event, or null while no run has ended.
     */
    String lastEnd() {
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).startsWith("end")) {
                    return events.get(i);
                }
            }
        }
        return null;
    }

    boolean analysisIdle() {
        try {
            // State 0 also holds before any run starts, so idle needs an end event too.
            return manager().getState() == 0 && lastEnd() != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    Cursor row(long id) {
        // Tests read these columns by index: 0 bpm, 1 analysis_state, 2 dance_genre, 3
        // analysis_file, 4 speed_score.
        Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(AudioMediaContract.mediaUri, id),
                new String[] { "bpm", "analysis_state", "dance_genre", "analysis_file", "speed_score" }, null, null, null);
        // Fails the test when the track has no row; the caller must close the returned cursor.
        assertTrue(c.moveToFirst());
        return c;
    }

    /** Waits until the database thread has written the track's analysis state. */
    Cursor analysed(long id) throws Exception {
        // Waits while analysis_state is still 0; both the 1 and the -1 the tests expect end the
        // wait.
        waitFor(() -> {
            Cursor c = row(id);
            int state = c.getInt(1);
            c.close();
            return state != 0;
        });
        // A fresh cursor, since the one in the loop was closed.
        return row(id);
    }

    static Object field(Object target, String name) throws Exception {
        // Walks from the runtime class through its superclasses, because the field may be declared
        // in a parent; setAccessible opens private fields.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // the superclass may have it
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void analyseAllWritesTempoToEveryTrack() throws Exception {
        long fast = track("Fast", "Ann", "First", 120);
        long slow = track("Slow", "Ann", "First", 100);
        startService();

        app.startSeeking();
        // The run has ended and its progress reached 100.
        waitFor(() -> analysisIdle() && events.contains("progress 100"));

        Cursor f = analysed(fast);
        // The measured tempo may be off by up to 3 bpm.
        assertEquals(120, f.getDouble(0), 3);
        assertEquals(1, f.getInt(1));
        assertEquals(3, f.getInt(2));
        // The analysis file sits in a mifos directory and is named after the track title.
        assertTrue(f.getString(3).endsWith("/mifos/Fast.mifo"));
        assertTrue(new File(f.getString(3)).isFile());
        f.close();
        Cursor s = analysed(slow);
        assertEquals(100, s.getDouble(0), 3);
        assertEquals(2, s.getInt(2));
        s.close();
        assertTrue(events.contains("start Fast.mp3"));
        assertTrue(events.contains("start Slow.mp3"));
        // With two tracks, finishing the first one reports 50.
        assertTrue(events.contains("progress 50"));
        // This successful run ends with 0, where the stopped and the silent runs end with -1.
        assertEquals("end 0", lastEnd());
        // The search was asked first, and had nothing.
        assertTrue(search.lastRequest().contains("<song-title>Slow</song-title><artist-name>Ann</artist-name>"));
    }

    @Test
    public void stopEndsTheRunBeforeTheNextTrackAndStartRunsAgain() throws Exception {
        // A 40 s first track keeps the analysis busy long enough for the stop to land during it.
        long first = track("One", "Ann", "First", 120, 40);
        long second = track("Two", "Ann", "First", 100);
        startService();

        app.startSeeking();
        waitFor(() -> events.contains("start One.mp3"));
        app.stopSeeking();
        waitFor(() -> events.contains("end -1"));
        // Gives the worker 200 ms and drains the looper again, so a start of the second track
        // would be recorded before the asserts.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager().getState());
        assertFalse(events.contains("start Two.mp3"));
        // Both rows keep state 0: the interrupted track has no result, and the second one was
        // never reached.
        for (long id : new long[] { first, second }) {
            Cursor c = row(id);
            assertEquals(0, c.getInt(1));
            c.close();
        }
        // Start again: the track is read at its own rate, as in an uninterrupted run.
        app.startSeeking();
        Cursor again = analysed(first);
        assertEquals(120, again.getDouble(0), 3);
        again.close();
    }

    @Test
    public void silentTrackIsMarkedFailed() throws Exception {
        // bpm 0 leaves the PCM all zeros.
        long silent = track("Silence", "Ann", "First", 0);
        startService();

        app.startSeeking();
        Cursor c = analysed(silent);
        // A silent track gets state -1 and keeps tempo 0.
        assertEquals(-1, c.getInt(1));
        assertEquals(0, c.getDouble(0), 0);
        c.close();
        waitFor(this::analysisIdle);
        assertEquals("end -1", lastEnd());
    }

    /** Feature data as the search would hold it: the analyzer's layout with the given tempo. */
    void storeSearchData(String title, String artist, String album, String signature, double bpm) throws Exception {
        // Sized like the analyzer's data and little-endian like it; bytes after the written fields
        // stay zero.
        ByteBuffer b = ByteBuffer.allocate(ShadowAnalyzer.MFD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The signature's ASCII bytes, one byte 1, the tempo as a double, then three ints; the
        // test below reads the 40 back as speed_score.
        b.put(signature.getBytes("US-ASCII")).put((byte) 1).putDouble(bpm).putInt(40).putInt(0x0102).putInt(4);
        // The server's file for this title, artist and album, whose directories may not exist yet.
        File file = search.fileFor(title, artist, album);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), b.array());
    }

    @Test
    public void melodySearchDataIsUsedWithoutDecoding() throws Exception {
        long known = track("Known", "Ann", "First", 120);
        // The stored data says 97.5 bpm while the audio beats at 120, so the row's tempo shows
        // which source was used.
        storeSearchData("Known", "Ann", "First", "PFD", 97.5);
        startService();

        app.startSeeking();
        Cursor c = analysed(known);
        // Exactly 97.5 means the tempo came from the search data, not from decoding.
        assertEquals(97.5, c.getDouble(0), 0);
        assertEquals(4, c.getInt(2));
        assertEquals(40, c.getInt(4));
        assertTrue(new File(c.getString(3)).isFile());
        c.close();
        // The request names the album and gives the track's length in seconds, 4 for this 4 s
        // track.
        assertTrue(search.lastRequest().contains("<album-title>First</album-title><time>4</time>"));
    }

    @Test
    public void melodySearchIsSkippedWithoutAlbum() throws Exception {
        // With album <unknown> the search is never asked, so the audio's 120 bpm is measured even
        // though search data is stored.
        long unknown = track("Loose", "Ann", "<unknown>", 120);
        storeSearchData("Loose", "Ann", "<unknown>", "PFD", 97.5);
        startService();

        app.startSeeking();
        Cursor c = analysed(unknown);
        assertEquals(120, c.getDouble(0), 3);
        c.close();
        assertNull(search.lastRequest());
    }

    @Test
    public void searchRepliesWithoutUsableDataAreRefused() throws Exception {
        track("Known", "Ann", "First", 120);
        // Stored with signature XYZ, where melodySearchDataIsUsedWithoutDecoding stored PFD.
        storeSearchData("Known", "Ann", "First", "XYZ", 97.5);
        startService();
        TrackInfo t = new TrackInfo();
        t.setTitle("Known");
        t.setArtist("Ann");
        t.setAlbum("First");
        t.setDuration(4000);

        // Calls fetchFeatureData directly, with a buffer of StateHandler's size.
        byte[] data = new byte[StateHandler.MFD_SIZE];
        // The entry is found, but with the XYZ signature the result is -1.
        assertEquals(-1, manager().fetchFeatureData(t, data));
        t.setTitle("Other");
        // No entry for this title gives -2.
        assertEquals(-2, manager().fetchFeatureData(t, data));
        search.stop();
        search = null;
        // With the server stopped, the request itself fails and gives -3.
        assertEquals(-3, manager().fetchFeatureData(t, data));
    }
}
