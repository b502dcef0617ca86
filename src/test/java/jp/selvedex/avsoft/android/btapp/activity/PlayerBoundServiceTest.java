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

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;
import jp.selvedex.avsoft.android.btapp.stubs.MediaStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The player screen against the real player service, bound through the app's own connection. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBoundServiceTest {

    private static final String MIME = "audio/mpeg";
    private static final int RATE = 32000;

    /** A file the decoder opens, with a 4 s mono sine as its data, in the media store and the app's table. */
    private static String track(BTAppApplication app, String title) throws Exception {
        File file = new File(app.getFilesDir(), "music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 'I', 'D', '3' });
        }
        byte[] pcm = new byte[RATE * 2 * 4];
        for (int i = 0; i < RATE * 4; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, 4000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm);
        MediaStoreStub.addTrack(app, file.getAbsolutePath(), title, "Artist", "Album", "Pop", 4000, 1, 2001, null);
        return file.getAbsolutePath();
    }

    private static void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void listTapPlaysWithTheLivePositionAndPauseStops() throws Exception {
        PlayerUiFixture.bind();
        BTAppApplication app = PlayerUiFixture.app();
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MIME, RATE, 1)).setIsEncoder(false).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.decoder")
                .setIsEncoder(false).setCapabilities(caps).build());
        String path = track(app, "Sine");
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        new AppServiceConnection(app).onServiceConnected(new ComponentName(app, PlayerService.class),
                service.onBind(new Intent(app, PlayerService.class)));
        run(500);
        List<TrackInfo> list = new ArrayList<TrackInfo>();
        TrackInfo info = new TrackInfo();
        info.setId("1");
        info.setFolderName(path);
        list.add(info);
        app.setTrackList(list);
        app.setTrackNames(new String[] { path });
        app.setTrackUris(new String[] { path });
        app.setCurrentIndex(0);

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("setMusicSelectFlag", false)).setup().get();
        run(200);
        // a tap on the playing list's row plays it
        activity.findViewById(R.id.ViewList).performClick();
        ((ListView) activity.findViewById(R.id.playingList)).performItemClick(null, 0, 0);
        run(2500);
        assertEquals(2, app.getConnectionState());
        String shown = ((TextView) activity.findViewById(R.id.ProgressTime)).getText().toString();
        assertEquals("00:02", shown);

        activity.findViewById(R.id.playButton).performClick();
        run(300);
        assertEquals(1, app.getConnectionState());
    }
}
