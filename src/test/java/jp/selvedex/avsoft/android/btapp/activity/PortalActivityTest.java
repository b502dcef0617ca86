/*
 * Checks the portal screen built over PortalTestData's seeded controller, with the pink theme and
 * one owned product. It covers the default art, the theme swatches, the product row, the library
 * mode each play choice sets, and the SimpleConnect dialog. Each test opens the screen through
 * PortalTestData.open, taps views and reads the next started intent from the shadow. tearDown
 * clears the controller so no test sees another's settings.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {

    @Before
    public void setUp() throws Exception {
        PortalTestData.seed("pink", "BTS100");
    }

    @After
    public void tearDown() {
        PortalTestData.reset();
    }

    /** Taps a play choice, lets the animations run, and returns the screen then started. */
    private Intent playAndWait(PortalActivity portal, int viewId) {
        portal.findViewById(viewId).performClick();
        // 1000 ms in 16 ms frames (63 steps) lets the tap's animation end before the next screen
        // is started.
        PortalTestData.runFrames(1000);
        // Gives null if no screen was started. Each call takes the intent off the shadow's queue.
        return shadowOf(portal).getNextStartedActivity();
    }

    @Test
    public void opensBeforeThePlayerServiceIsBound() {
        BTAppApplication app = (BTAppApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.playerService = null; // the connection arrives after the first screen on a device
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        // The portal must open and show its art even with no service bound.
        assertFalse(portal.isFinishing());
        assertSame(portal.albumArtDrawable, portal.albumArtImage.getDrawable());
    }

    @Test
    public void showsThemeDefaultArtAndSwatches() {
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        // no track list: the theme's default album art
        assertSame(portal.albumArtDrawable, portal.albumArtImage.getDrawable());
        assertNotNull(((BitmapDrawable) portal.albumArtDrawable).getBitmap());
        // one dress-up row per theme; the swatch is the theme's C101 colour
        assertEquals(5, portal.themeAdapter.getCount());
        DressUpItem pink = null;
        for (int i = 0; i < portal.themeAdapter.getCount(); i++) {
            DressUpItem item = portal.themeAdapter.getItem(i);
            if (item.getKey().equals("pink")) {
                pink = item;
            } else {
                assertFalse(item.isSelected());
                assertTrue(item.isNew());
            }
        }
        assertEquals("Pink", pink.getName());
        assertTrue(pink.isSelected());
        assertFalse(pink.isNew());
        assertEquals(255, pink.getRed());
        assertEquals(140, pink.getGreen());
        assertEquals(190, pink.getBlue());
        // the owned product is offered for SimpleConnect under its model IDs
        assertEquals(1, portal.productAdapter.getCount());
        assertEquals("BTS-100, BTS-100B", ((SimpleConnectItem) portal.productAdapter.getItem(0)).getName());
    }

    @Test
    public void normalPlayOpensLibraryInMode0() {
        PortalActivity portal = PortalTestData.open(PortalActivity.class);
        // Set to 1 first, so a 0 afterwards shows that the tap itself chose mode 0.
        portal.app.setMode(1);

        Intent next = playAndWait(portal, R.id.normalplay);

        assertEquals(0, portal.app.getPlayerMode());
        assertEquals(MusicLibraryActivity.class.getName(), next.getComponent().getClassName());
        // The portal finishes once the library starts.
        assertTrue(portal.isFinishing());
    }

    @Test
    public void tempoPlayOpensLibraryInMode1() {
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        Intent next = playAndWait(portal, R.id.tempocontrol);

        // The tempo choice opens the same library screen, only with player mode 1.
        assertEquals(1, portal.app.getPlayerMode());
        assertEquals(MusicLibraryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectDialogChoosesProductAndItsPreset() throws Exception {
        // Added after BTS100, so the owned list holds two products and item 1 of the dialog is
        // expected to be BTH300.
        BaseActivity.getController().addHavingProduct("BTH300");
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        portal.findViewById(R.id.portal_simpleConnect_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Choosing the product makes it the connected one, shows its name as the current title and
        // loads its effect preset before SimpleConnect starts.
        assertEquals("BTH300", BaseActivity.getController().getConnectProduct());
        assertEquals("BTH300", portal.app.getCurrentTitle());
        assertEquals(7, BaseActivity.getController().getManualEffectParam().getEffectLevel3());
        assertEquals(SimpleConnectActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
    }
}
