/*
 * Exercises theme selection from the portal's dress-up list. An installed theme is applied at
 * once; a theme that is not present is downloaded from a local stub server, unpacked into the
 * files directory and applied; a failed download or a missing network shows an alert and leaves
 * the current theme in place. PortalTestData seeds pink as the starting theme and resets state
 * after each test. Only the online tests start the stub server, which tearDown stops. Downloads
 * finish asynchronously, so those tests poll with waitFor for up to 15 seconds.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DressUpThemeTest {

    /**
     * Set only by the tests that go online and null otherwise, which is why tearDown checks it.
     */
    private UpdateServerStub server;
    /**
     * Root of the app's files directory, under which themes are unpacked.
     */
    private File files;

    @Before
    public void setUp() throws Exception {
        PortalTestData.seed("pink");
        files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        PortalTestData.reset();
    }

    /** Opens the dress-up list from the portal and picks the theme. */
    private DressUpItem choose(PortalActivity portal, String theme) {
        // The button shows a list dialog backed by themeAdapter, so dialog positions match adapter
        // positions.
        portal.findViewById(R.id.portal_dressUp_button).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The theme's position is looked up by key rather than hard-coded, so reordering the list
        // does not break the tests; an unknown key fails with that key as the message.
        for (int i = 0; i < portal.themeAdapter.getCount(); i++) {
            if (portal.themeAdapter.getItem(i).getKey().equals(theme)) {
                shadowOf(list).clickOnItem(i);
                return portal.themeAdapter.getItem(i);
            }
        }
        throw new AssertionError(theme);
    }

    @Test
    public void installedThemeIsApplied() throws Exception {
        // Unpacks the bundled blue zip into its theme folder before the portal opens, so blue
        // counts as installed and needs no download.
        PortalTestData.unzip(RuntimeEnvironment.getApplication(), "ColorVariation/ColorVariation_blue.zip",
                "ColorVariation/ColorVariation_blue");
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        DressUpItem blue = choose(portal, "blue");

        assertEquals("blue", BaseActivity.getController().getAppThemeName());
        assertTrue(blue.isSelected());
        for (int i = 0; i < portal.themeAdapter.getCount(); i++) {
            // After the choice exactly one entry is selected, and it is the blue one.
            assertEquals(portal.themeAdapter.getItem(i) == blue, portal.themeAdapter.getItem(i).isSelected());
        }
    }

    @Test
    public void newThemeIsDownloadedUnpackedAndApplied() throws Exception {
        // online() starts the stub server that serves the theme zips.
        server = PortalTestData.online();
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        DressUpItem green = choose(portal, "green");

        // The theme is applied only after an asynchronous download, so the controller's theme name
        // is polled for up to 15 s.
        assertTrue(PortalTestData.waitFor(
                () -> "green".equals(BaseActivity.getController().getAppThemeName()), 15000));
        File folder = new File(files, "ColorVariation/ColorVariation_green");
        // Files from the zip must end up in the theme folder.
        assertTrue(new File(folder, "region_fill.png").isFile());
        assertTrue(new File(folder, "fy14_btapp_android_p_228.png").isFile());
        // The entry's new flag is cleared once the theme has been downloaded.
        assertFalse(green.isNew());
        assertTrue(green.isSelected());
    }

    @Test
    public void failedDownloadAlertsAndKeepsTheme() throws Exception {
        server = PortalTestData.online();
        // Deleting the green zip from the server root makes its download fail.
        new File(server.root(), UpdateServerStub.BASE + "ColorVariation/ColorVariation_green.zip").delete();
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        choose(portal, "green");

        // The dialog shown right after choosing is the progress dialog, and the test waits until a
        // different dialog replaces it.
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(PortalTestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress, 15000));
        assertEquals(portal.getString(R.string.download_alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("pink", BaseActivity.getController().getAppThemeName());
        // After the failed download no zip is left in the theme folder.
        assertFalse(new File(files, "ColorVariation/ColorVariation_green/ColorVariation_green.zip").exists());
    }

    @Test
    public void offlineShowsNetworkAlert() throws Exception {
        // With no network the portal shows the network alert, and the theme stays pink.
        PortalTestData.offline();
        PortalActivity portal = PortalTestData.open(PortalActivity.class);

        choose(portal, "green");

        assertEquals(portal.getString(R.string.network_alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("pink", BaseActivity.getController().getAppThemeName());
    }
}
