/*
 * Stand-in for the melody-search server that MusicFeatureManager.fetchFeatureData asks for a
 * track's stored music feature data (POST of an XML track description to the search host).
 *
 * A small HTTP server on 127.0.0.1. start() points the app at it through the system property
 * "btapp.melody.search.url", which the code reads where it builds the URL. It reads the request's
 * song-title, artist-name and album-title and answers in the reply format the code parses: two
 * ASCII status bytes ("00" found or not found, "01" for a request it cannot read), then two bytes
 * whose second is 1 when data follows and 0 when there is none, then the data: the bytes of the
 * file <artist>/<album>/<title>.mifo of its data folder (characters other than letters, digits,
 * space, '-', '_' and '.' in each name become '_').
 *
 * The data folder is stubs/melody-search/ for the app's start; tests give their own.
 */
package jp.selvedex.avsoft.android.btapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MelodySearchServer {

    public static final String URL_PROPERTY = "btapp.melody.search.url";

    /** The data folder of the app's start (relative to the project folder). */
    public static final String DEFAULT_FOLDER = "stubs/melody-search";

    private final HttpServer server;
    private final File folder;
    private volatile String lastRequest;
    private String previousUrl;

    private MelodySearchServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/melody/search", this::handle);
        server.start();
    }

    /** Starts a server over the folder and points the app's search URL at it. */
    public static MelodySearchServer start(File folder) throws IOException {
        MelodySearchServer s = new MelodySearchServer(folder);
        s.previousUrl = System.getProperty(URL_PROPERTY);
        System.setProperty(URL_PROPERTY, s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/melody/search";
    }

    /** The body of the last search request, or null. */
    public String lastRequest() {
        return lastRequest;
    }

    /** Stops the server and puts the URL setting back as it was before start(). */
    public void stop() {
        server.stop(0);
        if (previousUrl != null) {
            System.setProperty(URL_PROPERTY, previousUrl);
        } else {
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The file that holds the data of a track. */
    public File fileFor(String title, String artist, String album) {
        return new File(new File(new File(folder, safe(artist)), safe(album)), safe(title) + ".mifo");
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        lastRequest = body;
        String title = field(body, "song-title");
        String artist = field(body, "artist-name");
        String album = field(body, "album-title");
        if (title == null || artist == null || album == null) {
            reply.write('0');
            reply.write('1');
        } else {
            reply.write('0');
            reply.write('0');
            File data = fileFor(title, artist, album);
            if (data.isFile()) {
                reply.write(0);
                reply.write(1);
                reply.write(Files.readAllBytes(data.toPath()));
            } else {
                reply.write(0);
                reply.write(0);
            }
        }
        byte[] bytes = reply.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static String safe(String name) {
        return name.replaceAll("[^\\p{L}\\p{N} ._-]", "_");
    }
}
