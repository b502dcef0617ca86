/*
 * Drives the player and tempo screens against a real PlayerService built by Robolectric. Its
 * decoder reads sine tracks that are registered with the shadow media extractor and codec list.
 * bind() prepares the fixture, writes the tracks, hands the service's binder to
 * AppServiceConnection and then sets the app's track lists. Each test sets the current index,
 * opens a screen, taps its buttons and advances time with run(), which sleeps briefly so the
 * service's worker can decode while the main looper clock moves. The assertions read the app's
 * state and the text or position a screen shows.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The player screen against the real player service, bound through the app's own connection. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBoundServiceTest {

    private static final String MIME = "audio/mpeg";
    /**
     * One sample rate is shared by the extractor format, the PCM length and the registered
     * decoder's capabilities, so the decoder matches the track.
     */
    private static final int RATE = 32000;

    /** A file the decoder opens, with a 12 s mono sine as its data, in the media store and the app's table. */
    private static String track(BTAppApplication app, String title) throws Exception {
        // The file holds only three header bytes and just has to exist. The samples come from the
        // extractor registration below, keyed by this absolute path.
        File file = new File(app.getFilesDir(), "music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 'I', 'D', '3' });
        }
        // Two bytes per 16-bit sample for 12 s: 32000 × 2 × 12 = 768000 bytes, or 384000 samples.
        byte[] pcm = new byte[RATE * 2 * 12];
        for (int i = 0; i < RATE * 12; i++) {
            // A 440 Hz tone at amplitude 8000 stays well inside the short range, so the cast never
            // wraps.
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
            // Little-endian order: the low byte comes first, then the high byte from the shift.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, RATE, 1);
        // 12000000 µs matches the 12 s of samples written above.
        format.setLong(MediaFormat.KEY_DURATION, 12000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm);
        MediaStoreStub.addTrack(app, file.getAbsolutePath(), title, "Artist", "Album", "Pop", 12000, 1, 2001, null);
        return file.getAbsolutePath();
    }

    /**
     * Each step advances the main looper 100 ms of virtual time and sleeps 20 ms of real time so
     * threads off the main looper keep up. The step count is ms/100 rounded up, so run(2500) takes
     * 25 steps and 500 ms of real sleep.
     */
    private static void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The service bound through the app's own connection, with the tracks as the library hands them over. */
    private static BTAppApplication bind(String... titles) throws Exception {
        // Runs first for its reset of the database helper and the settings tree. The recording
        // proxy it sets as playerService is followed here by the real service.
        PlayerUiFixture.bind();
        BTAppApplication app = PlayerUiFixture.app();
        // A decoder for the same MIME, rate and single channel as the tracks, so the service can
        // find one in the shadow codec list.
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MIME, RATE, 1)).setIsEncoder(false).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.decoder")
                .setIsEncoder(false).setCapabilities(caps).build());
        String[] paths = new String[titles.length];
        List<TrackInfo> list = new ArrayList<TrackInfo>();
        for (int i = 0; i < titles.length; i++) {
            paths[i] = track(app, titles[i]);
            TrackInfo info = new TrackInfo();
            info.setId(String.valueOf(i + 1));
            info.setFolderName(paths[i]);
            list.add(info);
        }
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        // Delivers the service's binder to the app's own connection directly, as the system would
        // after bindService.
        new AppServiceConnection(app).onServiceConnected(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
        // Lets the connection's posted work run before the track lists are set.
        run(500);
        app.setTrackList(list);
        app.setTrackNames(paths);
        app.setTrackUris(paths);
        return app;
    }

    @Test
    public void listTapPlaysWithTheLivePositionAndPauseStops() throws Exception {
        BTAppApplication app = bind("Sine");
        app.setCurrentIndex(0);

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("setMusicSelectFlag", false)).setup().get();
        run(200);
        // a tap on the playing list's row plays it
        activity.findViewById(R.id.ViewList).performClick();
        ((ListView) activity.findViewById(R.id.playingList)).performItemClick(null, 0, 0);
        // After 2.5 s of looper time from the tap, the label is expected to read 00:02.
        run(2500);
        // The state read here is 2 while the track plays and 1 after the play button is pressed
        // again.
        assertEquals(2, app.getConnectionState());
        String shown = ((TextView) activity.findViewById(R.id.ProgressTime)).getText().toString();
        assertEquals("00:02", shown);

        activity.findViewById(R.id.playButton).performClick();
        run(300);
        assertEquals(1, app.getConnectionState());
    }

    @Test
    public void tappingAnotherSongWhileOnePlaysPlaysItFromTheStart() throws Exception {
        BTAppApplication app = bind("Amber", "Birch");
        app.setCurrentIndex(0);
        Robolectric.buildActivity(PlayerActivity.class).setup().get().findViewById(R.id.playButton).performClick();
        run(2000);
        // back in the library a tap on the second song reserves it and opens the player
        app.setCurrentIndex(1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        run(300);
        // Opening the player with the reserved index does not start it: the state is still 0
        // before play is pressed.
        assertEquals(0, app.getConnectionState());
        player.findViewById(R.id.playButton).performClick();
        run(1500);
        // One second of play time after 1.5 s shows the second song began at zero, not at the
        // first song's 2 s.
        assertEquals(1, app.getPlayTime());
        assertEquals("00:01", ((TextView) player.findViewById(R.id.ProgressTime)).getText().toString());
    }

    @Test
    public void nextAfterShuffleOnTheSecondSongShowsTheSongThatPlays() throws Exception {
        BTAppApplication app = bind("Amber", "Birch", "Cedar");
        app.setCurrentIndex(1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        player.findViewById(R.id.playButton).performClick();
        run(500);
        // Shuffle is turned on before the skip. Play time 1 after 0.5 s shows the skip started a
        // song from its beginning.
        player.findViewById(R.id.shuffleButton).performClick();
        player.findViewById(R.id.ffButton).performClick();
        run(500);
        assertEquals(1, app.getPlayTime());
        String shown = ((TextView) player.findViewById(R.id.Title)).getText().toString();
        // The shown title is turned back into a path using track()'s layout and must equal the
        // service's item at index 1, so the screen names the song that actually plays.
        assertEquals(app.getTrackItems().get(1), new File(app.getFilesDir(), "music/" + shown + ".mp3").getAbsolutePath());
    }

    /** Seconds of track the position moves in two seconds. */
    private static int pace(IntSupplier position) throws InterruptedException {
        // The first 500 ms lets playback settle before the start reading. The difference over the
        // next 2 s of looper time is the pace, so tempo 2.0 gives 4 and normal speed gives 2.
        run(500);
        int from = position.getAsInt();
        run(2000);
        return position.getAsInt() - from;
    }

    @Test
    public void tempoHoldsThroughSkipsAndSongChangesButNotIntoTheNormalPlayer() throws Exception {
        BTAppApplication app = bind("Amber", "Birch");
        // x 2.0 as the tempo slider stored it, then a tap on the first song opens the tempo player
        app.setPlaybackSpeed(2.0);
        app.setCurrentIndex(0);
        ActivityController<TempoPlayerActivity> screen = Robolectric.buildActivity(TempoPlayerActivity.class).setup();
        TempoPlayerActivity tempo = screen.get();
        assertEquals(4, pace(() -> tempo.positionSec));
        // The pace is checked again after this button and again after the skip, so the tempo must
        // survive both.
        tempo.findViewById(R.id.speedplay_sleep5_button).performClick();
        assertEquals(4, pace(() -> tempo.positionSec));
        tempo.findViewById(R.id.sppedplay_ff_button).performClick();
        assertEquals(4, pace(() -> tempo.positionSec));
        assertEquals(1, app.getPlayTime());
        // The tempo screen is paused and stopped before the normal player opens.
        screen.pause().stop();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        run(300);
        player.findViewById(R.id.playButton).performClick();
        // The normal player moves 2 s per 2 s even though 2.0 is still stored.
        assertEquals(2, pace(() -> player.positionSec));
    }
}
