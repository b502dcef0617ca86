/*
 * Checks the routes into and out of the library screen, reading each started activity from the
 * shadow's recorded intents instead of running it. setUp gives every test one synced track and a
 * bound player. bindPlayer leaves the controller disconnected, so the library loads at once unless
 * a test sets it connected.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ways into and out of the library: MainActivity forwards to it, it waits for the first database
 * sync, Back and the toolbar return to the portal, item3 opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryNavigationTest {

    @Before
    public void setUp() throws Exception {
        prepare();
        track(1, "Alpha", "Artist A", "Album X", "Rock", 1, 100000);
        bindPlayer();
    }

    @Test
    public void mainActivityForwardsToLibrary() {
        // setup runs create through resume. By then MainActivity must already have started the
        // library and called finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MusicLibraryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyAndToolbarReturnToPortal() throws Exception {
        MusicLibraryActivity a = openLibrary();
        // A single ACTION_DOWN of Back is enough; no matching up event is sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PortalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Each route gets a fresh activity, because the previous one has finished and its shadow
        // has already handed over its started intent.
        MusicLibraryActivity b = openLibrary();
        b.findViewById(R.id.toolbar_back_button).performClick();
        assertEquals(PortalActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());

        MusicLibraryActivity c = openLibrary();
        c.findViewById(R.id.toolbar_item3_button).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadWaitsForTheDatabaseSync() throws Exception {
        // Connected makes the library wait for the service's database sync before it loads,
        // showing a progress dialog meanwhile.
        BaseActivity.getController().setConnected(true);
        MusicLibraryActivity a = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
        idle();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Nothing is loaded while the wait lasts.
        assertEquals(0, a.trackItems.size());

        // The sync-completed callback releases the wait. The loads run on other threads, so
        // waitFor polls until the list has an adapter; by then the dialog is gone and the one
        // track is listed.
        app().playerCallback.onSyncCompleted();
        waitFor(() -> ((ListView) a.findViewById(R.id.trackList)).getAdapter() != null);
        assertFalse(wait.isShowing());
        assertEquals(1, a.trackItems.size());
    }
}
