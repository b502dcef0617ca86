/*
 * Runs the real DatabaseOperationThread against a Robolectric media store filled through
 * MediaStoreStub. The results are read back through MetadataContentProvider. The thread reports
 * each finished job by posting a message to a main-looper handler, whose codes are collected in
 * callbacks. A sync shows up as 2 then 0 the first time, and as one more 0 each later time; a
 * written analysis result shows up as 1. setUp and tearDown clear MusicDatabaseHelper's singleton,
 * so every test starts from a new database.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;

/**
 * The app's track table kept in step with the media store by the database thread, read through
 * the app's provider as the library screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDatabaseTest {

    /**
     * The app provider's table URI; the tests read it through the resolver, as the library screens
     * do.
     */
    static final Uri MEDIA = AudioMediaContract.mediaUri;

    Context ctx;
    ContentResolver resolver;
    /**
     * Holds the msg.what of every message the thread posts back, in arrival order; waitForCallback
     * counts codes in it.
     */
    final List<Integer> callbacks = Collections.synchronizedList(new ArrayList<Integer>());
    DatabaseOperationThread db;
    MediaStoreObserver observer;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        resolver = ctx.getContentResolver();
        // Without this reset, a helper left over from an earlier test could be reused with its old
        // rows and state.
        ReflectionHelpers.setStaticField(MusicDatabaseHelper.class, "instance", null);
        // Registers the provider under its authority, so resolver queries on MEDIA reach it.
        Robolectric.buildContentProvider(MetadataContentProvider.class).create("jp.selvedex.avsoft.android.btapp.dbms.databases");
    }

    @After
    public void tearDown() {
        if (observer != null) {
            observer.release();
        }
        ReflectionHelpers.setStaticField(MusicDatabaseHelper.class, "instance", null);
    }

    /** Starts the database thread as the player service does, and waits for its first sync. */
    void startDatabase() throws Exception {
        // The handler sits on the main looper, so its messages are only handled when the test
        // idles that looper, as waitForCallback does.
        db = new DatabaseOperationThread(ctx, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callbacks.add(msg.what);
            }
        });
        // One code 0 marks the end of the first sync.
        waitForCallback(0, 1);
    }

    DatabaseState state() {
        return MusicDatabaseHelper.getInstance(ctx).getState();
    }

    /** Waits until the given callback code has come count times in all. */
    void waitForCallback(int what, int count) throws Exception {
        // Polls for up to 30 s, idling the main looper each turn and sleeping so the database
        // thread can run. On timeout the error shows the codes seen and the current state.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Collections.frequency(callbacks, what) >= count) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("callbacks " + callbacks + ", state " + state());
    }

    /**
     * Lets the observer thread handle the notifications of the last sync first: the metadata
     * observer drops the media store notifications queued behind them (they count as covered by
     * that sync).
     */
    void settleObserver() throws Exception {
        // The observer handler ignores this message; once it is taken, all before it are done.
        observer.observerHandler.sendEmptyMessage(99);
        // Message 99 leaves the queue only after every message ahead of it has been taken.
        while (observer.observerHandler.hasMessages(99)) {
            Thread.sleep(5);
        }
    }

    /**
     * The art path is built from the album name alone, so all tracks of one album share it.
     */
    long add(String title, String artist, String album, String genre) {
        return MediaStoreStub.addTrack(ctx, "/music/" + title + ".mp3", title, artist, album, genre, 180000, 1, 2020,
                "/music/" + album + ".png");
    }

    /**
     * Reads the column as strings from the cursor's current position to its end, then closes the
     * cursor.
     */
    List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        c.close();
        return values;
    }

    /**
     * Returns null when no row has that id.
     */
    String titleOf(long id) {
        Cursor c = resolver.query(ContentUris.withAppendedId(MEDIA, id), new String[] { "title" }, null, null, null);
        List<String> t = column(c, "title");
        return t.isEmpty() ? null : t.get(0);
    }

    @Test
    public void mediaStoreChangesReachTheTable() throws Exception {
        // The rows exist before the thread starts, so its first sync imports all ten.
        for (int i = 1; i <= 10; i++) {
            add("Song " + i, "Artist", "Album", "Pop");
        }
        startDatabase();
        assertEquals(DatabaseState.READY, state());
        // The codes arrive in this order: 2 first, then 0.
        assertEquals(List.of(2, 0), callbacks);
        // The library's loaders hear of the new rows.
        assertTrue(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> MEDIA.equals(n.uri)));
        Cursor all = resolver.query(MEDIA, new String[] { "_id", "genre", "album_artist", "album_art_uri" }, null, null, "_id");
        assertEquals(10, all.getCount());
        all.moveToLast();
        // The stub assigns ids in insertion order, so the tenth track has _id 10.
        assertEquals(10, all.getLong(0));
        assertEquals("Pop", all.getString(1));
        assertEquals("Artist", all.getString(2));
        assertEquals("/music/Album.png", all.getString(3));
        all.close();

        // An analysed track keeps its result through later syncs.
        ContentValues analysed = new ContentValues();
        analysed.put("bpm", 128.0);
        analysed.put("analysis_state", 1);
        // Written straight into the table, so only the thread's own sync logic can preserve or
        // lose it.
        MusicDatabaseHelper.getInstance(ctx).getWritableDatabase().update("audio_meta_ext", analysed, "_id=10", null);
        // A removed track's feature file goes with it.
        File features = new File(ctx.getFilesDir(), "2.mifo");
        assertTrue(features.createNewFile());
        ContentValues file = new ContentValues();
        file.put("analysis_file", features.getPath());
        MusicDatabaseHelper.getInstance(ctx).getWritableDatabase().update("audio_meta_ext", file, "_id=2", null);

        // The observer is created after the first sync and sends its work to the thread's handler;
        // changes made before this point are not observed.
        observer = new MediaStoreObserver(ctx, db.getHandler());
        ContentValues renamed = new ContentValues();
        renamed.put("title", "Song 9 (live)");
        resolver.update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 9), renamed, null, null);
        // The rename is made through the media store's own URI, and the observer's sync of it is
        // the second code 0.
        waitForCallback(0, 2);
        // Without settling, the delete's notification could be dropped and the wait for a third
        // sync would time out.
        settleObserver();
        resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2), null, null);
        waitForCallback(0, 3);
        settleObserver();
        long added = add("Song 11", "Other", "Second", "Jazz");
        // Nothing follows this change, so no settling is needed.
        waitForCallback(0, 4);

        assertEquals("Song 9 (live)", titleOf(9));
        assertEquals(null, titleOf(2));
        assertFalse(features.exists());
        assertEquals("Song 11", titleOf(added));
        Cursor kept = resolver.query(ContentUris.withAppendedId(MEDIA, 10), new String[] { "bpm", "analysis_state", "title" },
                null, null, null);
        assertTrue(kept.moveToFirst());
        assertEquals(128.0, kept.getDouble(0), 0);
        assertEquals(1, kept.getInt(1));
        // Syncs keep the written analysis fields and still refresh nothing else about the row, so
        // its title is unchanged.
        assertEquals("Song 10", kept.getString(2));
        kept.close();
        // 10 tracks, minus the deleted one, plus the added one, leaves 10.
        assertEquals(10, column(resolver.query(MEDIA, new String[] { "_id" }, null, null, null), "_id").size());
        assertEquals(DatabaseState.READY, state());
    }

    @Test
    public void providerAnswersTheLibraryQueries() throws Exception {
        long a = add("Alpha", "Ann", "First", "Rock");
        add("Bravo", "Bob", "Second", "Jazz");
        add("Charlie", "Ann", "Third", "Rock");
        add("Delta", "Bob", "Second", "Jazz");
        startDatabase();

        // Rows come back ordered by the sort column given, here the title.
        assertEquals(List.of("Alpha", "Bravo", "Charlie", "Delta"), column(resolver.query(MEDIA,
                new String[] { "_id", "title", "artist", "album", "_data", "genre", "duration", "album_art_uri" },
                null, null, "title"), "title"));
        assertEquals(List.of("Bravo", "Delta"), column(resolver.query(MEDIA, new String[] { "title" }, "album=?",
                new String[] { "Second" }, "title"), "title"));
        assertEquals(List.of("First", "Third"), column(resolver.query(MEDIA, new String[] { "_id", "artist", "album", "album_art_uri" },
                "artist=?", new String[] { "Ann" }, "album"), "album"));
        assertEquals(List.of("Alpha", "Charlie"), column(resolver.query(MEDIA, new String[] { "title", "genre" }, "genre=?",
                new String[] { "Rock" }, "title"), "title"));
        // _id is read with getString, so it is compared as text.
        assertEquals(List.of(String.valueOf(a)), column(resolver.query(MEDIA, new String[] { "_id", "title" }, "_data=?",
                new String[] { "/music/Alpha.mp3" }, null), "_id"));
        assertEquals("Alpha", titleOf(a));
        Cursor none = resolver.query(MEDIA, new String[] { "_id" }, "_data=?", new String[] { "/music/none.mp3" }, null);
        assertEquals(0, none.getCount());
        none.close();
        // while the database is being initialized (a reset), a query gets no cursor
        MusicDatabaseHelper.getInstance(ctx).setState(DatabaseState.INITIALIZING);
        assertNull(resolver.query(MEDIA, new String[] { "_id" }, null, null, null));
    }

    @Test
    public void analysisResultIsWrittenToTheTrackRow() throws Exception {
        long id = add("Alpha", "Ann", "First", "Rock");
        startDatabase();

        // The analysis sends its result to the database thread as message 1 with a Bundle.
        Bundle result = new Bundle();
        // The keys match the table's column names, and id picks the row to update.
        result.putLong("id", id);
        result.putString("data", "/music/Alpha.mp3");
        result.putLong("analysis_state", 1);
        result.putDouble("bpm", 121.5);
        result.putLong("dance_genre", 3);
        result.putLong("feel_calm", 1);
        result.putString("analysis_file", "/mifos/Alpha");
        // Message code 1 with the Bundle as obj; code 1 comes back once the row is written.
        db.getHandler().sendMessage(db.getHandler().obtainMessage(1, result));
        waitForCallback(1, 1);

        Cursor c = resolver.query(ContentUris.withAppendedId(MEDIA, id),
                new String[] { "bpm", "analysis_state", "dance_genre", "feel_calm", "analysis_file", "title" }, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(121.5, c.getDouble(0), 0);
        assertEquals(1, c.getInt(1));
        assertEquals(3, c.getInt(2));
        assertEquals(1, c.getInt(3));
        assertEquals("/mifos/Alpha", c.getString(4));
        assertEquals("Alpha", c.getString(5));
        c.close();
        assertEquals(DatabaseState.READY, state());
    }

    @Test
    public void missingMediaStoreLeavesTheDatabaseInError() throws Exception {
        // No provider answers for "media" (not even Robolectric's own fake one).
        ShadowContentResolver.registerProviderInternal("media", null);
        startDatabase();
        // The thread ends in ERROR but still posts 2 and then 0.
        assertEquals(DatabaseState.ERROR, state());
        assertEquals(List.of(2, 0), callbacks);

        Bundle result = new Bundle();
        result.putLong("id", 1);
        result.putDouble("bpm", 100.0);
        // In the error state the result is not written, and no code 1 is posted back.
        db.getHandler().sendMessage(db.getHandler().obtainMessage(1, result));
        // The expected outcome is an absence, so the test waits a fixed time instead of polling
        // for a code.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(callbacks.contains(1));
        Cursor c = resolver.query(MEDIA, new String[] { "_id" }, null, null, null);
        // Unlike the INITIALIZING state, an error still gives a cursor, just an empty one.
        assertNotNull(c);
        assertEquals(0, c.getCount());
        c.close();
    }
}
