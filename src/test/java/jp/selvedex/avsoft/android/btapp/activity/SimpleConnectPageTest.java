/*
 * Checks how the simple-connect help screen gets its page for product BTS200, and what its two
 * buttons do. Offline, the page is the bundled copy written out to the files directory. Online, a
 * newer page is fetched from UpdateServerStub once and its version recorded in the controller;
 * later openings load the stored file without fetching again. page is the fixed location both
 * paths must fill. tearDown stops the stub only when a test started one, then resets the seeded
 * data.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SimpleConnectPageTest {

    private MemoryController c;
    private UpdateServerStub server;
    private File page;

    @Before
    public void setUp() throws Exception {
        c = PortalTestData.seed("green", "BTS200");
        // Both the bundled and the downloaded page end up at this path, so every test compares the
        // WebView's URL with the same file.
        page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SimpleConnect/SimpleConnect_BTS200/BTS200.html");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        PortalTestData.reset();
    }

    @Test
    public void offlineShowsBundledPageWithProductLanguageAndTextColour() throws Exception {
        PortalTestData.offline();

        SimpleConnectActivity help = PortalTestData.open(SimpleConnectActivity.class);

        assertTrue(page.isFile());
        ShadowWebView web = shadowOf(help.webView);
        assertEquals("file://" + page.getAbsolutePath(), web.getLastLoadedUrl());
        // No version is recorded for the bundled page; 0 is what the controller reports in that
        // case.
        assertEquals(0, c.getProductVersion("BTS200"));
        // the page has loaded: the screen hands it the product, language and the theme's C011
        web.getWebViewClient().onPageFinished(help.webView, web.getLastLoadedUrl());
        // The last URL is the JavaScript call carrying the theme colour as three decimal strings,
        // sent only after the page has finished.
        assertEquals("javascript:window.setTextColor('225','250','230')", web.getLastLoadedUrl());
    }

    @Test
    public void newerPageIsDownloadedOnceThenReused() throws Exception {
        server = PortalTestData.online();

        SimpleConnectActivity help = PortalTestData.open(SimpleConnectActivity.class);

        // The download runs off the main thread, so the test polls for the recorded version for up
        // to 15000 ms instead of asserting at once.
        assertTrue(PortalTestData.waitFor(() -> c.containsProductVersion("BTS200"), 15000));
        // the stored version is the product's SimpleConnectVersion from BTApp_BasicInfo.xml
        assertEquals(1, c.getProductVersion("BTS200"));
        assertTrue(page.isFile());
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(help.webView).getLastLoadedUrl());

        Dialog before = ShadowDialog.getLatestDialog();
        SimpleConnectActivity again = PortalTestData.open(SimpleConnectActivity.class);
        // The latest dialog is still the one from the first opening, so reopening shows no new
        // dialog and loads the stored file directly.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(again.webView).getLastLoadedUrl());
    }

    @Test
    public void bluetoothSettingsAndNext() throws Exception {
        PortalTestData.offline();
        SimpleConnectActivity help = PortalTestData.open(SimpleConnectActivity.class);

        help.findViewById(R.id.ImageButtonGotoBTSetting).performClick();
        // The Bluetooth button starts the system settings by action alone, with no component set.
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(help).getNextStartedActivity().getAction());

        help.findViewById(R.id.ImageButtonGotoHomeSetting).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
