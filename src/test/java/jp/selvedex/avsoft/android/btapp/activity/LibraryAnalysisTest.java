package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The options menu reaches set-up and the all-song analysis, whose progress the service reports. */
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
        assertEquals(4, menu.size());
        select("All Song Analyze Start");
        assertTrue(app().transitioning);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        app().playerCallback.onAnalysisProgress(40);
        assertEquals(40, progress.getProgress());
        app().playerCallback.onAnalysisProgress(100);
        assertFalse(progress.isShowing());
        assertFalse(app().transitioning);

        select("All Song Analyze Start");
        select("All Song Analyze Stop");
        assertFalse(app().transitioning);
    }

    @Test
    public void setUpOpensSetupScreen() {
        select("Set up");
        assertEquals(SetupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
