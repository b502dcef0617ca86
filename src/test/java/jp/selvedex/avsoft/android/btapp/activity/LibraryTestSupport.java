/*
 * Static helpers shared by the library tests, which import all of them. The usual order is
 * prepare, then track and playlist for the data, then bindPlayer, then openLibrary. The remaining
 * helpers drive the opened screen and run the main looper after each action. State is shared
 * through static fields. prepare resets the database helper's singleton and empties the playlist
 * folders, so each test starts from an empty table, while the controller holder, once created,
 * stays for later tests in the process.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.dbms.DatabaseState;
import jp.selvedex.avsoft.android.btapp.dbms.MusicDatabaseHelper;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared set-up for the library tests: the theme entries the screens check, the theme art files,
 * tracks (an audio file, its media store row and its row in the app's own table), an empty
 * playlist folder and the player service bound to the application.
 */
final class LibraryTestSupport {

    private LibraryTestSupport() {
    }

    /**
     * The Robolectric application cast to the app's own class, where the tests read the play list,
     * the mode and the player callback.
     */
    static BTAppApplication app() {
        return (BTAppApplication) RuntimeEnvironment.getApplication();
    }

    /** Theme entries and art, a fresh database and empty playlist folders. */
    static void prepare() throws Exception {
        Context ctx = app();
        // The holder is created only once and kept for later tests; the theme entries and the
        // connected flag are set again on every call.
        if (BaseActivity.controllerHolder == null) {
            BaseActivity.controllerHolder = PrefixedStore.create("a", new MemoryController());
        }
        // the theme entries the app ships (src/main/assets/ColorVariation.json)
        String themes;
        try (InputStream in = ctx.getAssets().open("ColorVariation.json")) {
            themes = new String(in.readAllBytes(), "UTF-8");
        }
        // Both the active and the default controller get the shipped theme entries, so screens
        // that read either one find the current theme.
        BaseActivity.getController().appendColorVariXml(new StringBuilder(themes));
        BaseActivity.defaultController.appendColorVariXml(new StringBuilder(themes));
        // Disconnected by default, so an opened library loads at once instead of waiting for a
        // sync.
        BaseActivity.getController().setConnected(false);
        // The art goes into the folder of whichever theme the controller names, one decodable PNG
        // under each of the three file names the screens load.
        File dir = new File(ctx.getFilesDir(), "ColorVariation/ColorVariation_" + BaseActivity.getController().getAppThemeName());
        dir.mkdirs();
        for (String name : new String[] { "region_fill.png", "fy14_btapp_android_p_176.png", "fy14_btapp_android_p_228.png" }) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3050c0);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // the helper keeps the first Context it is given; each test has its own
        Field instance = MusicDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a helper around this test's
        // application.
        instance.set(null, null);
        // each screen computes its folder once per process, so under test they may differ
        for (String folder : new String[] { MusicLibraryActivity.PLAYLIST_DIR, TrackInAlbumActivity.playlistDir }) {
            File playlists = new File(folder);
            playlists.mkdirs();
            // listFiles returns null when the path is not a readable folder. Only existing files
            // are deleted, which leaves each folder empty.
            File[] old = playlists.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
        }
    }

    /**
     * One track: an audio file, its row in the media store stand-in (which the player service's
     * sync mirrors) and the same row in the app's audio_meta_ext. Returns the path.
     */
    static String track(long n, String title, String artist, String album, String genre, int track, long duration)
            throws IOException {
        // The file is named after n, so numbers must differ within a test or a later track
        // overwrites an earlier file.
        File audio = new File(app().getExternalFilesDir(null), "music/" + n + ".mp3");
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // The id from the media store is reused as _id below, so the app's row and the media store
        // row share an id.
        long id = MediaStoreStub.addTrack(app(), audio.getAbsolutePath(), title, artist, album, genre, duration, track, 2001, null);
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("_data", audio.getAbsolutePath());
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("genre", genre);
        v.put("track", track);
        v.put("year", 2001);
        v.put("duration", duration);
        SQLiteDatabase db = MusicDatabaseHelper.getInstance(app()).getWritableDatabase();
        db.insert("audio_meta_ext", null, v);
        // Tests compare the player's URIs and the playlist lines against this absolute path.
        return audio.getAbsolutePath();
    }

    /** Writes a playlist file under the library's playlist folder. */
    static File playlist(String name, String... paths) throws IOException {
        // One path per line; with no paths the file is empty but still exists as a playlist.
        File file = new File(MusicLibraryActivity.PLAYLIST_DIR, name + ".m3u");
        try (FileWriter w = new FileWriter(file)) {
            for (String p : paths) {
                w.write(p + "\n");
            }
        }
        return file;
    }

    /**
     * Binds the player service to the application through the app's own connection and waits for
     * its first database sync with the media store.
     */
    static void bindPlayer() throws InterruptedException {
        // create runs onCreate. onBind is called directly and its binder is handed to the app's
        // connection, as the system would do on binding.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        Intent intent = new Intent(app(), PlayerService.class);
        new AppServiceConnection(app()).onServiceConnected(new ComponentName(app(), PlayerService.class),
                service.onBind(intent));
        // READY marks the end of the helper's first sync with the media store rows added by track.
        waitFor(() -> MusicDatabaseHelper.getInstance(app()).getState() == DatabaseState.READY);
        // the sync's completion reaches the app through the service's callback a little later
        for (int i = 0; i < 10; i++) {
            // Ten rounds of a 20 ms sleep and a looper run give about 200 ms for the callback to
            // be posted and handled on the main thread.
            Thread.sleep(20);
            idle();
        }
        // Set back to disconnected after the sync so a library opened later loads at once; a test
        // that wants the wait sets it again.
        BaseActivity.getController().setConnected(false);
    }

    /** Opens the library and waits until the loads have filled the lists and the pager is set up. */
    static MusicLibraryActivity openLibrary(ActivityController<MusicLibraryActivity> c) throws InterruptedException {
        // setup runs create, start and resume. The adapter on trackList is set only once the loads
        // have finished, so it marks a ready screen.
        MusicLibraryActivity a = c.setup().get();
        waitFor(() -> ((ListView) a.findViewById(R.id.trackList)).getAdapter() != null);
        return a;
    }

    static MusicLibraryActivity openLibrary() throws InterruptedException {
        return openLibrary(Robolectric.buildActivity(MusicLibraryActivity.class));
    }

    static void idle() {
        // Runs every task queued on the main looper, where the activities and callbacks post their
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (loaders and the sync work on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 20 ms, about 4 seconds. On time-out it returns without failing, and
        // the caller's own assertions report it. The final idle runs whatever the last poll's work
        // posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Long-presses a list row the way the framework does: the list builds the context menu for
     * the row and shows it as a dialog. Returns that dialog.
     */
    static AlertDialog longPress(ListView list, int position) {
        // Rows exist only after layout. The child index is the adapter position minus the first
        // visible position, so position 1 with nothing scrolled is child 1.
        layout(list);
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Measures and lays out a list so that its rows exist as views. */
    static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** Clicks the row of the dialog's list that shows the given text. */
    static void choose(AlertDialog dialog, CharSequence text) {
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their string form, so the text must equal the shown label
            // exactly; no match fails the test with the text.
            if (text.toString().equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. The looper run lets
        // the click's handler finish.
        dialog.getButton(which).performClick();
        idle();
    }

    static String read(File file) throws IOException {
        // Playlist files are compared as UTF-8 text, trailing newlines included.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
