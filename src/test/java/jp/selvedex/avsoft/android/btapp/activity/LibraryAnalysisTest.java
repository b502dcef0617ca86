/*
 * Drives the library's options menu and checks what each item does. The all-song analysis shows a
 * progress dialog that follows the percentages sent through the app's player callback and closes
 * at 100. The database reset empties the app's track table until the player's sync refills it.
 * Set-up starts SetupActivity. setUp opens the library over one synced track and lets the activity
 * fill a RoboMenu, so select can find items by their visible titles.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.Menu;

import java.net.ServerSocket;

import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;
import jp.selvedex.avsoft.android.btapp.dbms.DatabaseState;
import jp.selvedex.avsoft.android.btapp.dbms.MusicDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The options menu reaches set-up, the all-song analysis (whose progress the service reports) and the database reset. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAnalysisTest {

    MusicLibraryActivity a;
    Menu menu;

    @Before
    public void setUp() throws Exception {
        prepare();
        track(1, "Alpha", "Artist A", "Album X", "Rock", 1, 100000);
        bindPlayer();
        a = openLibrary();
        menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
    }

    /**
     * Clicks the item whose title equals the given text, then runs the main looper so the work it
     * posts takes effect. A title that is not in the menu fails the test with that title as the
     * message, which catches a renamed entry.
     */
    private void select(String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                a.onOptionsItemSelected(menu.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void analysisProgressShownUntilDone() throws Exception {
        // a melody search that takes the request and answers nothing keeps the analysis running
        String search = System.getProperty("btapp.melody.search.url");
        // Port 0 lets the system pick a free port. The socket accepts the connection but never
        // answers, so the analysis cannot finish by itself and only the callback calls below end
        // it.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("btapp.melody.search.url", "http://127.0.0.1:" + silent.getLocalPort() + "/melody/search");
            // The menu holds four items, which the tests reach through the titles used in this
            // class.
            assertEquals(4, menu.size());
            select("All Song Analyze Start");
            assertTrue(app().transitioning);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            // A report of 40 moves the dialog's bar to 40. A report of 100 counts as done, so the
            // dialog closes and transitioning drops back to false.
            app().playerCallback.onAnalysisProgress(40);
            assertEquals(40, progress.getProgress());
            app().playerCallback.onAnalysisProgress(100);
            assertFalse(progress.isShowing());
            assertFalse(app().transitioning);

            // Starting and then stopping at once must also leave transitioning false, with no 100
            // report to end the run.
            select("All Song Analyze Start");
            select("All Song Analyze Stop");
            assertFalse(app().transitioning);
        } finally {
            // Puts the property back so later tests see the URL they had before.
            System.setProperty("btapp.melody.search.url", search);
        }
    }

    /** The tracks as the library reads them from the app's own provider: title and tempo. */
    private String tracks() {
        StringBuilder out = new StringBuilder();
        // Reads through the content resolver rather than the helper, so it throws while the
        // provider's database is closed during the reset. Each row becomes "title bpm", for
        // example "Alpha 120.0\n".
        try (Cursor c = a.getContentResolver().query(AudioMediaContract.mediaUri, new String[] { "title", "bpm" },
                null, null, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append(' ').append(c.getDouble(1)).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void deleteDbEmptiesTheTrackDatabaseAndRefillsIt() throws Exception {
        MusicDatabaseHelper db = MusicDatabaseHelper.getInstance(app());
        ContentValues tempo = new ContentValues();
        tempo.put("bpm", 120.0);
        // A null where clause updates every row, here the single Alpha row, giving it a tempo of
        // 120 that only a rebuilt table would lose.
        db.getWritableDatabase().update("audio_meta_ext", tempo, null, null);
        assertEquals("Alpha 120.0\n", tracks());
        select("Dlete DB (Test)");
        // a query that meets the reset closing the connection is asked again
        waitFor(() -> {
            try {
                // Counts as done only when the helper is READY again and the refilled row shows
                // tempo 0.0, the value a freshly synced row has here.
                return db.getState() == DatabaseState.READY && tracks().equals("Alpha 0.0\n");
            } catch (IllegalStateException | NullPointerException closedOrInitializing) {
                // An exception from a closed or still-opening database counts as not yet, so
                // waitFor keeps polling instead of failing.
                return false;
            }
        });
        assertEquals("Alpha 0.0\n", tracks());
    }

    @Test
    public void setUpOpensSetupScreen() {
        select("Set up");
        // The shadow records the intent instead of launching the activity, so the started
        // component can be read back.
        assertEquals(SetupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
