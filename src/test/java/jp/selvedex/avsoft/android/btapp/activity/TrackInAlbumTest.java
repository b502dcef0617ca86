/*
 * Robolectric tests for the screen listing one album's tracks. setUp resets the library through
 * LibraryTestSupport and adds two tracks on "Album X" and one on another album. It then binds the
 * player and opens the activity for "Album X", so every test starts from the same loaded screen.
 * Each test reads the header views or the list, taps or long-presses a row, and then checks the
 * activity that started, the player's queue or the playlist file written.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An album's tracks in track order with the header; a row plays, a long-press adds it to a playlist. */
@RunWith(RobolectricTestRunner.class)
public class TrackInAlbumTest {

    String first, second;
    TrackInAlbumActivity a;

    @Before
    public void setUp() throws Exception {
        prepare();
        // The tracks go in with Bravo first. `first` is the track the list must show at the top
        // and queue first, so a list kept in insertion order fails headerRowsAndPlay.
        second = track(1, "Bravo", "Artist A", "Album X", "Rock", 1002, 200000);
        first = track(2, "Alpha", "Artist A", "Album X", "Rock", 1001, 100000);
        track(3, "Other", "Artist B", "Album Y", "Pop", 1, 50000);
        bindPlayer();
        // The album the screen shows is chosen only by the "albumName" extra.
        Intent intent = new Intent(app(), TrackInAlbumActivity.class).putExtra("albumName", "Album X");
        a = Robolectric.buildActivity(TrackInAlbumActivity.class, intent).setup().get();
        // Runs the queued main-thread work so the list and header are filled before any test reads
        // them.
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerRowsAndPlay() throws Exception {
        assertEquals("Artist A", text(R.id.ArtistName));
        assertEquals("Album X", text(R.id.AlbumName));
        assertEquals("2001", text(R.id.YearValue));
        // The count is joined directly to the songs string with no space between them, e.g. "2"
        // plus the suffix.
        assertEquals("2" + a.getString(R.string.musiclibrary_songs), text(R.id.TrackValue));
        ListView list = (ListView) a.findViewById(R.id.trackInAlbumList);
        assertEquals(2, list.getAdapter().getCount());
        // A ListView has no child rows until it is laid out, so getChildAt(0) needs this call
        // first.
        layout(list);
        TextView number = (TextView) list.getChildAt(0).findViewById(R.id.TrackNo);
        assertEquals("1", number.getText().toString());

        // Tapping row 1 still queues both tracks in list order, so a tap plays the whole album
        // rather than only that row.
        list.performItemClick(null, 1, 0);
        idle();
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new String[] { first, second }, app().getTrackUris());
    }

    @Test
    public void albumWithNoRowsLeftOpensEmpty() {
        // No track has "Album Q", so the screen opens with an empty adapter instead of failing.
        Intent intent = new Intent(app(), TrackInAlbumActivity.class).putExtra("albumName", "Album Q");
        TrackInAlbumActivity empty = Robolectric.buildActivity(TrackInAlbumActivity.class, intent).setup().get();
        idle();
        assertEquals(0, ((ListView) empty.findViewById(R.id.trackInAlbumList)).getAdapter().getCount());
    }

    @Test
    public void addTrackToNewPlaylist() throws Exception {
        // Row 1 is `second`. Choosing the add item and confirming the dialog writes that track's
        // path, with a trailing newline, into a new playlist.
        choose(longPress((ListView) a.findViewById(R.id.trackInAlbumList), 1), a.getString(R.string.playlist_add));
        AlertDialog create = latestDialog();
        press(create, DialogInterface.BUTTON_POSITIVE);
        // The new file's name is the playlist_new string followed by "00.m3u", inside
        // TrackInAlbumActivity.playlistDir.
        File file = new File(TrackInAlbumActivity.playlistDir, a.getString(R.string.playlist_new) + "00.m3u");
        assertEquals(second + "\n", read(file));
    }
}
