/*
 * Restored from this project's own compiled test classes after the file was deleted by
 * mistake (18:41, common-widgets helper). Comments and formatting were lost; R ids were
 * mapped back to names. The owner may replace it with the original.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import jp.selvedex.avsoft.android.btapp.activity.BTAppApplication;
import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;
import jp.selvedex.avsoft.android.btapp.activity.ConnectProductWarningActivity;
import jp.selvedex.avsoft.android.btapp.activity.PortalActivity;
import jp.selvedex.avsoft.android.btapp.activity.SetupActivity;
import jp.selvedex.avsoft.android.btapp.activity.SplashActivity;
import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.common.Restorable;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(value=RobolectricTestRunner.class)
public class SplashActivityTest {
    private UpdateServerStub server;
    private File files;

    @Before
    public void setUp() throws Exception {
        BaseActivity.controllerHolder = null;
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        this.server = UpdateServerStub.start((int)0);
        this.server.useAsProxy();
        this.files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        this.server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10L);
        }
    }

    private static boolean alertShowing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && d.getButton(-1) != null;
    }

    private static SplashActivity startAndRun() throws InterruptedException {
        SplashActivity splash = (SplashActivity)Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashActivityTest.runUntil(() -> splash.isFinishing());
        return splash;
    }

    private static String next(SplashActivity splash) {
        Intent intent = Shadows.shadowOf((Activity)splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private byte[] served(String path) throws Exception {
        return Files.readAllBytes(new File(this.server.root(), "smartphone_app/common/btapp/" + path).toPath());
    }

    private byte[] stored(String path) throws Exception {
        return Files.readAllBytes(new File(this.files, path).toPath());
    }

    private static byte[] bundled(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);){
            byte[] byArray = in.readAllBytes();
            return byArray;
        }
    }

    private static MemoryController controller() {
        return BaseActivity.getController();
    }

    private void updateHostDown() throws Exception {
        this.server.stop();
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());){
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(s.getLocalPort()));
        }
    }

    @Test
    public void firstStartWithoutProductOpensConnectProductWarning() throws Exception {
        SplashActivity splash = SplashActivityTest.startAndRun();
        Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
    }

    @Test
    public void startWithProductChosenOpensPortal() throws Exception {
        BaseActivity.controllerHolder = PrefixedStore.create((String)"a", (Restorable)new MemoryController());
        SplashActivityTest.controller().setConnectProduct("BTS200");
        SplashActivity splash = SplashActivityTest.startAndRun();
        Assert.assertEquals(PortalActivity.class.getName(), SplashActivityTest.next(splash));
    }

    @Test
    @Config(application=RecordingApp.class)
    public void newerFilesAreDownloadedStoredAndUsed() throws Exception {
        File effect = new File(this.server.root(), "smartphone_app/common/btapp/Effect/Effect.json");
        Files.write(effect.toPath(), new String(this.served("Effect/Effect.json"), StandardCharsets.UTF_8).replace("\"hpfFreq\":\"60\"", "\"hpfFreq\":\"75\"").getBytes(StandardCharsets.UTF_8), new OpenOption[0]);
        BaseActivity.controllerHolder = PrefixedStore.create((String)"a", (Restorable)new MemoryController());
        SplashActivityTest.controller().setConnectProduct("BTS100");
        SplashActivityTest.controller().setSelectedEffectName("Preset");
        SplashActivity splash = SplashActivityTest.startAndRun();
        Assert.assertTrue(splash.isFinishing());
        Assert.assertArrayEquals(this.served("BTApp_Version.xml"), this.stored("Version/BTApp_Version.xml"));
        Assert.assertArrayEquals(this.served("BTApp_BasicInfo.xml"), this.stored("BasicInfo/BTApp_BasicInfo.xml"));
        Assert.assertArrayEquals(this.served("ColorVariation/ColorVariation.zip"), this.stored("ColorVariation/ColorVariation.zip"));
        Assert.assertArrayEquals(this.served("Effect/Effect.json"), this.stored("Effect/Effect.json"));
        Assert.assertArrayEquals(this.served("SelectProduct/SelectProduct.zip"), this.stored("SelectProduct/SelectProduct.zip"));
        Assert.assertEquals(2L, SplashActivityTest.controller().getBasicInfoXmlVersion());
        Assert.assertEquals(2L, SplashActivityTest.controller().getColorVariJsonVersion());
        Assert.assertEquals(2L, SplashActivityTest.controller().getEffectJsonVersion());
        Assert.assertEquals(2L, SplashActivityTest.controller().getSelectProductVersion());
        Assert.assertEquals(this.server.url(), SplashActivityTest.controller().getServerUrl());
        Assert.assertTrue(new File(this.files, "ColorVariation/ColorVariation.json").isFile());
        Assert.assertNotNull(SplashActivityTest.controller().getEffectInfo().getThemeMap().get(SplashActivityTest.controller().getAppThemeName()));
        Assert.assertTrue(new File(this.files, "SelectProduct/bts100.png").isFile());
        Assert.assertEquals(75L, ((RecordingApp)((Object)splash.getApplication())).fadeLevel);
    }

    @Test
    public void serverDownShowsNetworkAlertAndUsesBundledFiles() throws Exception {
        this.updateHostDown();
        SplashActivity splash = (SplashActivity)Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashActivityTest.runUntil(SplashActivityTest::alertShowing);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertEquals(splash.getString(0x7F070007), Shadows.shadowOf(alert).getTitle().toString());
        alert.getButton(-1).performClick();
        SplashActivityTest.runUntil(() -> splash.isFinishing());
        Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
        Assert.assertArrayEquals(SplashActivityTest.bundled("Effect/Effect.json"), this.stored("Effect/Effect.json"));
        Assert.assertArrayEquals(SplashActivityTest.bundled("SelectProduct/SelectProduct.zip"), this.stored("SelectProduct/SelectProduct.zip"));
        Assert.assertFalse(new File(this.files, "Version/BTApp_Version.xml").exists());
        Assert.assertEquals(0L, SplashActivityTest.controller().getEffectJsonVersion());
        Assert.assertNotNull(SplashActivityTest.controller().getEffectInfo().getThemeMap().get(SplashActivityTest.controller().getAppThemeName()));
    }

    @Test
    public void probeUnansweredForFiveSecondsGoesOnOffline() throws Exception {
        this.server.stop();
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());){
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
            SplashActivity splash = (SplashActivity)Robolectric.buildActivity(SplashActivity.class).setup().get();
            Assert.assertFalse(SplashActivityTest.alertShowing());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5L));
            Assert.assertTrue(SplashActivityTest.alertShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
            SplashActivityTest.runUntil(() -> splash.isFinishing());
            Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
        }
    }

    @Test
    public void failedDownloadFallsBackToBundledFile() throws Exception {
        new File(this.server.root(), "smartphone_app/common/btapp/Effect/Effect.json").delete();
        SplashActivity splash = SplashActivityTest.startAndRun();
        Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
        Assert.assertArrayEquals(SplashActivityTest.bundled("Effect/Effect.json"), this.stored("Effect/Effect.json"));
        Assert.assertEquals(0L, SplashActivityTest.controller().getEffectJsonVersion());
        Assert.assertEquals(2L, SplashActivityTest.controller().getSelectProductVersion());
    }

    @Test
    public void secondStartOnTheSameDaySkipsTheCheck() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivityTest.runUntil(() -> ((SplashActivity)first.get()).isFinishing());
        first.pause().stop().destroy();
        Files.write(new File(this.server.root(), "smartphone_app/common/btapp/BTApp_Version.xml").toPath(), new String(this.served("BTApp_Version.xml"), StandardCharsets.UTF_8).replace(">2<", ">3<").getBytes(StandardCharsets.UTF_8), new OpenOption[0]);
        BaseActivity.controllerHolder = null;
        SplashActivity splash = SplashActivityTest.startAndRun();
        Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
        Assert.assertFalse(new String(this.stored("Version/BTApp_Version.xml"), StandardCharsets.UTF_8).contains(">3<"));
        Assert.assertEquals(2L, SplashActivityTest.controller().getEffectJsonVersion());
    }

    @Test
    public void screenWithoutThemeDataReturnsToSplashWhichRestoresIt() throws Exception {
        ActivityController<SetupActivity> screen = Robolectric.buildActivity(SetupActivity.class).setup();
        Intent back = Shadows.shadowOf((Activity)screen.get()).getNextStartedActivity();
        Assert.assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        SplashActivity splash = (SplashActivity)Robolectric.buildActivity(SplashActivity.class, back).setup().get();
        SplashActivityTest.runUntil(() -> splash.isFinishing());
        Assert.assertEquals(ConnectProductWarningActivity.class.getName(), SplashActivityTest.next(splash));
        Assert.assertNotNull(SplashActivityTest.controller().getEffectInfo().getThemeMap().get(SplashActivityTest.controller().getAppThemeName()));
        SetupActivity again = (SetupActivity)Robolectric.buildActivity(SetupActivity.class).setup().get();
        Assert.assertEquals(null, Shadows.shadowOf((Activity)again).getNextStartedActivity());
    }

    public static class RecordingApp
    extends BTAppApplication {
        int fadeLevel = -1;

        public void setFadeLevel(int level) {
            this.fadeLevel = level;
            super.setFadeLevel(level);
        }
    }
}
