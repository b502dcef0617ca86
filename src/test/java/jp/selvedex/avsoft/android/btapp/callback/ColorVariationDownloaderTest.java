/*
 * Restored from this project's own compiled test classes after the file was deleted by
 * mistake (18:41, common-widgets helper). Comments and formatting were lost; R ids were
 * mapped back to names. The owner may replace it with the original.
 */
package jp.selvedex.avsoft.android.btapp.callback;

import android.app.Application;
import android.os.Looper;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.util.Random;
import jp.selvedex.avsoft.android.btapp.callback.ColorVariationDownloader;
import jp.selvedex.avsoft.android.btapp.callback.ResultCallback;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(value=RobolectricTestRunner.class)
@Config(application=Application.class)
public class ColorVariationDownloaderTest {
    private UpdateServerStub server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        this.server = UpdateServerStub.start((int)0);
        this.dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        this.server.stop();
    }

    static Boolean download(ColorVariationDownloader task) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        task.setResultCallback(new ResultCallback(){

            public void onResult(Boolean r) {
                result[0] = r;
            }
        });
        task.execute(new String[0]);
        long end = System.currentTimeMillis() + 15000L;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10L);
        }
        return result[0];
    }

    @Test
    public void downloadsUrlToFileWithProgress() throws Exception {
        byte[] data = new byte[200000];
        new Random(1L).nextBytes(data);
        File served = new File(this.server.root(), "smartphone_app/common/btapp/Effect/big.bin");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), data, new OpenOption[0]);
        File dest = new File(this.dir, "big.bin");
        ColorVariationDownloader task = new ColorVariationDownloader(this.server.url() + "smartphone_app/common/btapp/Effect/big.bin", dest);
        Assert.assertEquals(Boolean.TRUE, ColorVariationDownloaderTest.download(task));
        Assert.assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        Assert.assertEquals(100L, task.getProgress());
    }

    @Test
    public void missingFileFailsAndKeepsTheOlderCopy() throws Exception {
        File dest = new File(this.dir, "Effect.json");
        Files.write(dest.toPath(), "{old}".getBytes(StandardCharsets.UTF_8), new OpenOption[0]);
        ColorVariationDownloader task = new ColorVariationDownloader(this.server.url() + "smartphone_app/common/btapp/Effect/none.json", dest);
        Assert.assertEquals(Boolean.FALSE, ColorVariationDownloaderTest.download(task));
        Assert.assertEquals("{old}", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        Assert.assertFalse(new File(this.dir, "Effect.json.part").exists());
    }

    /*
     * WARNING - Removed try catching itself - possible behaviour change.
     */
    @Test
    public void brokenDownloadLeavesNoFile() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = socket.accept();){
                s.getInputStream().read(new byte[4096]);
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            catch (Exception exception) {
                // empty catch block
            }
        });
        t.start();
        File dest = new File(this.dir, "SelectProduct.zip");
        ColorVariationDownloader task = new ColorVariationDownloader("http://127.0.0.1:" + socket.getLocalPort() + "/SelectProduct.zip", dest);
        try {
            Assert.assertEquals(Boolean.FALSE, ColorVariationDownloaderTest.download(task));
        }
        finally {
            socket.close();
        }
        Assert.assertFalse(dest.exists());
        Assert.assertFalse(new File(this.dir, "SelectProduct.zip.part").exists());
    }
}
