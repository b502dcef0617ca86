/*
 * Tests for ColorVariationDownloader, which fetches one URL into a file and reports true or false
 * through a ResultCallback. Most tests serve files from UpdateServerStub. The broken-transfer test
 * instead uses a raw socket that sends a short body. The download helper runs a task as the app
 * does and waits for its result on the main looper. The tests also check that a failure leaves the
 * older destination file in place and leaves no ".part" file beside it.
 */
package jp.selvedex.avsoft.android.btapp.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorVariationDownloaderTest {

    private UpdateServerStub server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports the port in use.
        server = UpdateServerStub.start(0);
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        // Stops the stub after every test so its port and thread are released before the next
        // start.
        server.stop();
    }

    /** Runs the task as the app does and lets the main looper deliver its result. */
    static Boolean download(ColorVariationDownloader task) throws InterruptedException {
        // A one-element array lets the anonymous callback store the result, since it cannot assign
        // a local variable.
        final Boolean[] result = new Boolean[1];
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Boolean r) {
                result[0] = r;
            }
        });
        task.execute();
        // Polls for up to 15 seconds. The result is delivered on the main looper, so the looper
        // must be idled here or the callback never runs. On timeout the method returns null, which
        // fails each test's assertEquals.
        long end = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void downloadsUrlToFileWithProgress() throws Exception {
        byte[] data = new byte[200000];
        // A fixed seed makes the 200000 bytes the same on every run.
        new Random(1).nextBytes(data);
        // The file is placed under the stub's root at the same path the URL names after the server
        // address.
        File served = new File(server.root(), UpdateServerStub.BASE + "Effect/big.bin");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), data);
        File dest = new File(dir, "big.bin");
        ColorVariationDownloader task = new ColorVariationDownloader(
            server.url() + UpdateServerStub.BASE + "Effect/big.bin", dest);

        assertEquals(Boolean.TRUE, download(task));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // A finished download reports progress 100.
        assertEquals(100, task.getProgress());
    }

    @Test
    public void missingFileFailsAndKeepsTheOlderCopy() throws Exception {
        File dest = new File(dir, "Effect.json");
        // An existing copy is written first. A failed fetch must leave it unchanged and must not
        // leave "Effect.json.part", the sibling file the download goes through.
        Files.write(dest.toPath(), "{old}".getBytes(StandardCharsets.UTF_8));
        ColorVariationDownloader task = new ColorVariationDownloader(
            server.url() + UpdateServerStub.BASE + "Effect/none.json", dest);

        assertEquals(Boolean.FALSE, download(task));
        assertEquals("{old}", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "Effect.json.part").exists());
    }

    @Test
    public void brokenDownloadLeavesNoFile() throws Exception {
        // A server that promises 1000 bytes, sends 10 and hangs up.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = socket.accept()) {
                // Reads the request once before replying. The reply then declares 1000 bytes,
                // sends 10, and the try-with-resources closes the socket.
                s.getInputStream().read(new byte[4096]);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789")
                    .getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception e) {
                // the test fails on the result
            }
        });
        t.start();
        File dest = new File(dir, "SelectProduct.zip");
        ColorVariationDownloader task = new ColorVariationDownloader(
            "http://127.0.0.1:" + socket.getLocalPort() + "/SelectProduct.zip", dest);
        try {
            assertEquals(Boolean.FALSE, download(task));
        } finally {
            // Closing in finally makes a pending accept throw, so the helper thread ends even if
            // the download never connected.
            socket.close();
        }
        // A body shorter than its Content-Length counts as failure: neither the destination nor
        // the ".part" file may remain.
        assertFalse(dest.exists());
        assertFalse(new File(dir, "SelectProduct.zip.part").exists());
    }
}
