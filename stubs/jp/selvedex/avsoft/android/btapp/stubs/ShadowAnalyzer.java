/*
 * Stand-in for the analyzer's native libraries (libMAL.so and libanalyzer.so) behind
 * musicfeature.Analyzer: a Robolectric shadow, registered in robolectric.properties, of the
 * class's static initializer (which loads the two libraries) and of its native methods.
 *
 * analyzePcmData opens a session for a decoder slot; setAudioBuffer takes the slot's 16-bit PCM
 * (interleaved, the channel count given at the session start) and builds the energy envelope of
 * its mono mix in frames of 512 samples. The last buffer ends the session: the tempo is the lag
 * (60 to 200 BPM) with the highest autocorrelation of the envelope's rises (onsets); the other
 * values follow plain rules from the tempo and levels (see finish()). The values are written as a
 * music feature data file <mifo dir>/<file name of the track>.mifo in this stand-in's own layout
 * ("PFD", version 1, then the values, MFD_SIZE bytes in all), which storeMfd also reads when the
 * melody search supplies such data.
 *
 * Events go back as the library would post them, through Analyzer.postEventFromNative:
 * 0 READY at the session start, 5 PERCENT (arg2 %, below 100) as data comes, 1 GETBUFF for the
 * next buffer, then 2 SUCCESS and 4 SAVEEND, or 3 FAILED (arg2 = -error) when there was no sound to
 * analyse. GETBUFF and the session's end are posted only once the decoding thread that handed
 * over the buffer is waiting for them.
 */
package jp.selvedex.avsoft.android.btapp.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.selvedex.avsoft.android.btapp.musicfeature.Analyzer;

@Implements(Analyzer.class)
public class ShadowAnalyzer {

    /** Size of a music feature data file (the melody search's record size). */
    public static final int MFD_SIZE = 1024;

    private static final int READY = 0;
    private static final int GETBUFF = 1;
    private static final int SUCCESS = 2;
    private static final int FAILED = 3;
    private static final int SAVEEND = 4;
    private static final int PERCENT = 5;

    /** Error of a session without any sound. */
    private static final int ERROR_NO_SOUND = 2;

    private static final int FRAME = 512;

    private Object weakThis;
    private String tempDir;
    private String mifoDir;
    private final ExecutorService poster = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AnalyzerStandIn");
        t.setDaemon(true);
        return t;
    });

    // session
    private int sessionId = -1;
    private int sampleRate;
    private int channels;
    private long totalBytes;
    private long receivedBytes;
    private int lastPercent;
    private String sourcePath;
    private double[] energy = new double[1024];
    private int frames;
    private double frameSum;
    private int frameFill;
    private long samples;
    private long firstSound = -1;
    private int peak;
    private double squareSum;
    private long zeroCrossings;
    private int lastSample;

    // results
    private double bpm;
    private int speedScore;
    private int feeling;
    private int danceGenre;
    private int offsetSample;
    private double amplitudeRatio = 1.0;
    private double volumeFactor = 1.0;
    private double analyzedTime;
    private String mfdName = "";

    @Implementation
    protected static void __staticInitializer__() {
        // No libraries to load.
    }

    @Implementation
    protected int native_setup(Object weak_this) {
        weakThis = weak_this;
        return 0;
    }

    @Implementation
    protected void release() {
        poster.shutdownNow();
    }

    @Implementation
    protected void setDirectoryInfo(String tempPath, String mifoPath) {
        tempDir = tempPath;
        mifoDir = mifoPath;
    }

    @Implementation
    protected void analyzePcmData(int id, int rate, int chnum, int bitDepth, int total, String path) {
        synchronized (this) {
            sessionId = id;
            sampleRate = rate > 0 ? rate : 44100;
            channels = chnum > 0 ? chnum : 2;
            totalBytes = total;
            receivedBytes = 0;
            lastPercent = -1;
            sourcePath = path;
            frames = 0;
            frameSum = 0;
            frameFill = 0;
            samples = 0;
            firstSound = -1;
            peak = 0;
            squareSum = 0;
            zeroCrossings = 0;
            lastSample = 0;
        }
        post(READY, id, 0);
    }

    @Implementation
    protected void setAudioBuffer(int trackID, byte[] buf, int size, boolean finish) {
        final Thread decoding = Thread.currentThread();
        int percent;
        synchronized (this) {
            if (trackID != sessionId) {
                return;
            }
            take(buf, Math.min(size, buf.length));
            receivedBytes += size;
            percent = totalBytes > 0 ? (int) Math.min(99, receivedBytes * 100 / totalBytes) : 0;
        }
        if (percent != lastPercent) {
            lastPercent = percent;
            post(PERCENT, trackID, percent);
        }
        poster.execute(() -> {
            awaitWaiting(decoding);
            if (!finish) {
                post(GETBUFF, trackID, 0);
                return;
            }
            int error = finish();
            if (error == 0) {
                post(SUCCESS, trackID, 0);
                post(SAVEEND, trackID, 0);
            } else {
                post(FAILED, trackID, -error);
            }
        });
    }

    @Implementation
    protected void endPcmAnalyze(int id) {
        synchronized (this) {
            if (id == sessionId) {
                sessionId = -1;
            }
        }
    }

    @Implementation
    protected void storeMfd(byte[] aBuf, String name) {
        File file = new File(mifoDir, name + ".mifo");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(aBuf);
        } catch (IOException e) {
            post(FAILED, 0, -1);
            return;
        }
        synchronized (this) {
            read(aBuf);
            mfdName = new File(mifoDir, name).getPath();
        }
        post(SAVEEND, 0, 0);
    }

    @Implementation
    protected synchronized int getOffsetSample() {
        return offsetSample;
    }

    @Implementation
    protected synchronized double getAmplitudeRatio() {
        return amplitudeRatio;
    }

    @Implementation
    protected synchronized int getDanceGenre() {
        return danceGenre;
    }

    @Implementation
    protected synchronized String getMfdFileNameWithoutExtension() {
        return mfdName;
    }

    @Implementation
    protected synchronized double getVolumeFactor() {
        return volumeFactor;
    }

    @Implementation
    protected synchronized int getCorrectedSpeedScore() {
        return speedScore;
    }

    @Implementation
    protected synchronized double getCorrectedBpm() {
        return bpm;
    }

    @Implementation
    protected synchronized int getFeeling() {
        return feeling;
    }

    @Implementation
    protected synchronized double getAnalyzedTime() {
        return analyzedTime;
    }

    /** Adds little-endian 16-bit samples, mixed to mono, to the energy envelope and the levels. */
    private void take(byte[] buf, int size) {
        for (int i = 0; i + 2 * channels <= size; i += 2 * channels) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int s = (short) ((buf[i + 2 * c] & 0xff) | (buf[i + 2 * c + 1] << 8));
                sum += s;
                peak = Math.max(peak, Math.abs(s));
            }
            double mono = (double) sum / channels;
            if (firstSound < 0 && Math.abs(mono) > 327) {
                firstSound = samples;
            }
            if ((mono >= 0) != (lastSample >= 0)) {
                zeroCrossings++;
            }
            lastSample = (int) mono;
            squareSum += mono * mono;
            frameSum += mono * mono;
            samples++;
            if (++frameFill == FRAME) {
                if (frames == energy.length) {
                    energy = Arrays.copyOf(energy, frames * 2);
                }
                energy[frames++] = frameSum / FRAME;
                frameSum = 0;
                frameFill = 0;
            }
        }
    }

    /** Ends the session: works out the values and writes the .mifo. Returns 0 or an error. */
    private synchronized int finish() {
        if (samples == 0 || peak == 0) {
            return ERROR_NO_SOUND;
        }
        double frameRate = (double) sampleRate / FRAME;
        double[] onset = new double[Math.max(frames - 1, 0)];
        for (int i = 1; i < frames; i++) {
            onset[i - 1] = Math.max(0, energy[i] - energy[i - 1]);
        }
        int minLag = (int) Math.floor(60 * frameRate / 200);
        int maxLag = (int) Math.ceil(60 * frameRate / 60);
        double[] corr = new double[maxLag + 2];
        int best = -1;
        for (int lag = Math.max(1, minLag); lag <= maxLag + 1 && lag < onset.length; lag++) {
            double r = 0;
            for (int i = 0; i + lag < onset.length; i++) {
                r += onset[i] * onset[i + lag];
            }
            corr[lag] = r / (onset.length - lag);
            if (lag <= maxLag && (best < 0 || corr[lag] > corr[best])) {
                best = lag;
            }
        }
        if (best > 0 && corr[best] > 0) {
            // Parabolic refinement between the neighbouring lags.
            double lag = best;
            if (best > 1 && best + 1 < corr.length) {
                double a = corr[best - 1], b = corr[best], c = corr[best + 1];
                double d = a - 2 * b + c;
                if (d < 0) {
                    lag = best + 0.5 * (a - c) / d;
                }
            }
            bpm = Math.round(60 * frameRate / lag * 10) / 10.0;
        } else {
            bpm = 0;
        }

        double rms = Math.sqrt(squareSum / samples);
        double crossingRate = zeroCrossings * (double) sampleRate / samples;
        speedScore = (int) Math.max(0, Math.min(100, Math.round((bpm - 60) * 100 / 140)));
        danceGenre = bpm == 0 ? 0 : bpm < 90 ? 1 : bpm < 110 ? 2 : bpm < 130 ? 3 : bpm < 150 ? 4 : 5;
        int wave = (int) Math.max(1, Math.min(5, Math.round(rms / 32768 * 10) + 1));
        int flags = 0;
        if (crossingRate >= 2000) {
            flags |= 0x01; // bright
        }
        if (bpm >= 120 && rms >= 3000) {
            flags |= 0x02; // energetic
        }
        if (crossingRate < 2000 && bpm > 0 && bpm < 90) {
            flags |= 0x04; // groomy
        }
        if (bpm > 0 && bpm < 100 && rms < 3000) {
            flags |= 0x08; // relaxing
        }
        if (rms < 1500) {
            flags |= 0x10; // calm
        }
        feeling = (wave << 8) | flags;
        offsetSample = (int) Math.max(firstSound, 0);
        amplitudeRatio = 32767.0 / peak;
        volumeFactor = rms > 0 ? 3277.0 / rms : 1.0;
        analyzedTime = (double) samples / sampleRate;

        String name = new File(sourcePath != null ? sourcePath : "track").getName();
        int dot = name.lastIndexOf('.');
        File mfd = new File(mifoDir, (dot > 0 ? name.substring(0, dot) : name));
        try (FileOutputStream out = new FileOutputStream(mfd.getPath() + ".mifo")) {
            out.write(write());
        } catch (IOException e) {
            return 1;
        }
        mfdName = mfd.getPath();
        return 0;
    }

    private byte[] write() {
        ByteBuffer b = ByteBuffer.allocate(MFD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put("PFD".getBytes(StandardCharsets.US_ASCII)).put((byte) 1);
        b.putDouble(bpm).putInt(speedScore).putInt(feeling).putInt(danceGenre).putInt(offsetSample)
                .putDouble(amplitudeRatio).putDouble(volumeFactor).putDouble(analyzedTime);
        return b.array();
    }

    private void read(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        b.position(4);
        bpm = b.getDouble();
        speedScore = b.getInt();
        feeling = b.getInt();
        danceGenre = b.getInt();
        offsetSample = b.getInt();
        amplitudeRatio = b.getDouble();
        volumeFactor = b.getDouble();
        analyzedTime = b.getDouble();
    }

    /** Waits (up to 5 s) until the thread is blocked waiting to be woken, or has ended. */
    private static void awaitWaiting(Thread thread) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (thread.isAlive() && thread.getState() != Thread.State.WAITING && System.nanoTime() < end) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void post(int what, int arg1, int arg2) {
        ReflectionHelpers.callStaticMethod(Analyzer.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakThis),
                ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, null));
    }
}
