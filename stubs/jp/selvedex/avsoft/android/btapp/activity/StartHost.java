package jp.selvedex.avsoft.android.btapp.activity;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;
import jp.selvedex.avsoft.android.btapp.stubs.MelodySearchServer;
import jp.selvedex.avsoft.android.btapp.stubs.UpdateServerStub;

/**
 * The host's part before the app runs (used by AppStart): starts the update server and melody
 * search stand-ins on this machine, and gives the media store stand-in and the media framework the
 * WAV tracks of a folder (-Dmusic=FOLDER; by default a few short generated ones under target/).
 * -Dserver=off leaves the update server down.
 */
final class StartHost {
    static final String MIME = "audio/raw";

    private StartHost() {
    }

    static void prepare(BTAppApplication app) throws Exception {
        if (!"off".equals(System.getProperty("server"))) {
            UpdateServerStub.start(0).useAsProxy();
            System.setProperty(MelodySearchServer.URL_PROPERTY,
                    MelodySearchServer.start(new File(MelodySearchServer.DEFAULT_FOLDER)).url());
        } else {
            // nothing listens there: the app's server requests fail as they would offline
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
            System.setProperty(MelodySearchServer.URL_PROPERTY, "http://127.0.0.1:9/melody/search");
        }

        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MIME, 32000, 2)).setIsEncoder(false).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.raw.decoder")
                .setIsEncoder(false).setCapabilities(caps).build());
        String folder = System.getProperty("music");
        File music = folder != null ? new File(folder) : generate(new File("target/start-music"));
        for (File f : wavs(music, new ArrayList<File>())) {
            addTrack(app, f);
        }
    }

    private static List<File> wavs(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    wavs(f, out);
                } else if (f.getName().toLowerCase().endsWith(".wav")) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** The media scanner's and the device decoder's part for one 16-bit PCM WAV file. */
    private static void addTrack(BTAppApplication app, File f) throws IOException {
        int rate = 0;
        int channels = 0;
        byte[] pcm = null;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(12);
            byte[] tag = new byte[4];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(tag);
                int size = Integer.reverseBytes(in.readInt());
                long next = in.getFilePointer() + size + (size & 1);
                String chunk = new String(tag, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    // The two bytes skipped hold the format code, so a WAV file with fmt and data
                    // chunks is passed on as raw PCM whatever its encoding.
                    in.skipBytes(2);
                    channels = Short.reverseBytes(in.readShort());
                    rate = Integer.reverseBytes(in.readInt());
                } else if (chunk.equals("data")) {
                    pcm = new byte[size];
                    in.readFully(pcm);
                }
                in.seek(next);
            }
        }
        if (pcm == null || rate == 0) {
            System.out.println("-- not a PCM WAV file: " + f);
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, rate, channels);
        // Duration assumes 2 bytes per sample and never reads the fmt chunk's bits per sample. For
        // example, 32000 Hz stereo gives 128000 bytes per second, so 1536000 bytes of PCM give
        // 12000000 µs.
        format.setLong(MediaFormat.KEY_DURATION, pcm.length * 1000000L / (rate * 2L * channels));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getAbsolutePath()), format, pcm);
        MediaStoreStub.addTrackFile(app, f);
    }

    /** Three short stereo tracks (clicks on a beat over a tone) by two artists, with titles in the files. */
    private static File generate(File dir) throws IOException {
        String[][] tracks = {
            {"Blue Harbor", "Night Drive", "Pop", "First Light", "120", "12"},
            {"Blue Harbor", "Night Drive", "Pop", "Slow Tide", "90", "10"},
            {"Kettle Drum", "Market Day", "Rock", "Street Beat", "140", "8"},
        };
        for (String[] t : tracks) {
            File f = new File(dir, t[0] + "/" + t[1] + "/" + t[3] + ".wav");
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                writeWav(f, t, Integer.parseInt(t[4]), Integer.parseInt(t[5]));
            }
        }
        return dir;
    }

    private static void writeWav(File f, String[] t, int bpm, int seconds) throws IOException {
        int rate = 32000;
        byte[] pcm = new byte[rate * 4 * seconds];
        int beat = rate * 60 / bpm;
        for (int i = 0; i < rate * seconds; i++) {
            double click = (i % beat) < rate / 50 ? 0.8 : 0.15;
            short v = (short) (20000 * click * Math.sin(2 * Math.PI * 330 * i / rate));
            for (int c = 0; c < 2; c++) {
                pcm[4 * i + 2 * c] = (byte) v;
                pcm[4 * i + 2 * c + 1] = (byte) (v >> 8);
            }
        }
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write("INFO".getBytes(StandardCharsets.US_ASCII));
        String[][] tags = {{"INAM", t[3]}, {"IART", t[0]}, {"IPRD", t[1]}, {"IGNR", t[2]}};
        for (String[] tag : tags) {
            byte[] v = (tag[1] + "\0").getBytes(StandardCharsets.UTF_8);
            info.write(tag[0].getBytes(StandardCharsets.US_ASCII));
            info.write(le(v.length, 4));
            info.write(v);
            if ((v.length & 1) == 1) {
                info.write(0);
            }
        }
        byte[] list = info.toByteArray();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            out.write(le(4 + 24 + 8 + list.length + 8 + pcm.length, 4));
            out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            out.write(le(16, 4));
            out.write(le(1, 2));
            out.write(le(2, 2));
            out.write(le(rate, 4));
            out.write(le(rate * 4, 4));
            out.write(le(4, 2));
            out.write(le(16, 2));
            out.write("LIST".getBytes(StandardCharsets.US_ASCII));
            out.write(le(list.length, 4));
            out.write(list);
            out.write("data".getBytes(StandardCharsets.US_ASCII));
            out.write(le(pcm.length, 4));
            out.write(pcm);
        }
    }

    private static byte[] le(int v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }
}
