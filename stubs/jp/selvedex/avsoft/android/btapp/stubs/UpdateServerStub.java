/*
 * Stand-in for the update and content server: the hard-coded update host (updates.example:
 * BTApp_Version.xml and BTApp_BasicInfo.xml, also the network probe of ServerCheckTask) and the
 * area server named by the ServerUrl of BTApp_BasicInfo.xml, the same host (ColorVariation, Effect,
 * SelectProduct and SimpleConnect files).
 *
 * A small HTTP server on 127.0.0.1 that serves the files of a folder by request path. The app's
 * plain HttpURLConnection reaches it through the JVM proxy settings (useAsProxy():
 * http.proxyHost=127.0.0.1, http.proxyPort=<port>; a proxied request carries the absolute URL, and
 * only its path is used).
 *
 * The folder served is a fresh copy made at start: stubs/update-server/ (the version file, with
 * versions newer than the bundled ones) plus, for what that folder lacks, the bundled data files
 * from src/main/assets at the server's paths. A missing file answers 404.
 *
 * Run alone: java ... jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub [port] (default: any free port).
 */
package jp.selvedex.avsoft.android.btapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class UpdateServerStub {

    /** The folder of the server's own files (relative to the project folder). */
    public static final String FOLDER = "stubs/update-server";
    /** The path under which the app asks for every file. */
    public static final String BASE = "smartphone_app/common/btapp/";
    /** The bundled data files the server also offers, as asset paths (folders: all their files). */
    static final String[] FROM_ASSETS = {
        "BTApp_BasicInfo.xml", "ColorVariation", "Effect", "SelectProduct", "SimpleConnect" };

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;
    private final int port;
    private String previousProxyHost;
    private String previousProxyPort;

    private UpdateServerStub(int port, File folder, File assets) throws IOException {
        this.root = Files.createTempDirectory("update-server");
        Path base = root.resolve(BASE);
        Files.createDirectories(base);
        Path own = folder.toPath().resolve(BASE);
        if (Files.isDirectory(own)) {
            copyTree(own, base);
        }
        for (String name : FROM_ASSETS) {
            Path src = assets.toPath().resolve(name);
            if (Files.exists(src)) {
                copyTree(src, base.resolve(name));
            }
        }
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = server.getAddress().getPort();
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "update-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        // the copy goes with the JVM when nobody stops the server
        Runtime.getRuntime().addShutdownHook(new Thread(this::deleteRoot));
    }

    /** Starts on the port (0: any free port) with the default folder and the bundled assets. */
    public static UpdateServerStub start(int port) throws IOException {
        return new UpdateServerStub(port, new File(FOLDER), new File("src/main/assets"));
    }

    public static UpdateServerStub start(int port, File folder, File assets) throws IOException {
        return new UpdateServerStub(port, folder, assets);
    }

    public int port() {
        return port;
    }

    /** This server's own address (ending in "/"). */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The folder served; a file put here at root()/path is answered at that path. */
    public File root() {
        return root.toFile();
    }

    /** Points the JVM's HTTP proxy at this server, so the fixed update host reaches it. */
    public void useAsProxy() {
        previousProxyHost = System.getProperty("http.proxyHost");
        previousProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** Stops serving (the port then refuses) and puts back the proxy settings useAsProxy replaced. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        deleteRoot();
        if (Integer.toString(port).equals(System.getProperty("http.proxyPort"))) {
            restore("http.proxyHost", previousProxyHost);
            restore("http.proxyPort", previousProxyPort);
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void deleteRoot() {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // a left temp folder does no harm
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // A proxied request carries the absolute URL; only its path selects the file.
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void copyTree(Path src, Path dest) throws IOException {
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = dest.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else if (!Files.exists(to)) {
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        UpdateServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("update server stand-in at " + stub.url() + " serving " + stub.root());
        Thread.currentThread().join();
    }
}
