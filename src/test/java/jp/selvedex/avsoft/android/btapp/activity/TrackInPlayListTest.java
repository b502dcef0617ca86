/*
 * Robolectric tests for the screen showing one playlist file. setUp adds two library tracks and
 * writes a playlist called "Drive" with a path that names no file between them. It then opens the
 * activity with the file's path and its title as extras. The tests check that opening rewrites the
 * file, that removing rows rewrites it or deletes it, and that tapping a row hands the playlist to
 * the player.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** A playlist's tracks: missing files dropped on open, a track removed, a track played. */
@RunWith(RobolectricTestRunner.class)
public class TrackInPlayListTest {

    String alpha, bravo;
    File file;
    TrackInPlayListActivity a;

    @Before
    public void setUp() throws Exception {
        prepare();
        alpha = track(1, "Alpha", "Artist A", "Album X", "Rock", 1, 100000);
        bravo = track(2, "Bravo", "Artist B", "Album Y", "Pop", 1, 200000);
        // The middle entry does not exist. The playlist holds three lines before the screen opens,
        // and the first test expects only two afterwards.
        file = playlist("Drive", alpha, "/nowhere/gone.mp3", bravo);
        bindPlayer();
        Intent intent = new Intent(app(), TrackInPlayListActivity.class)
                .putExtra("PlayListPath", file.getAbsolutePath()).putExtra("PlayListTitle", "Drive");
        a = Robolectric.buildActivity(TrackInPlayListActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void missingFilesDroppedAndTrackRemoved() throws Exception {
        // Opening the screen rewrote the file already: the missing entry is gone, and every path,
        // the last one included, ends with a newline.
        assertEquals(alpha + "\n" + bravo + "\n", read(file));
        // tracks and trackPaths are fields of the activity that the test reads directly. Both must
        // stay in step with the file.
        assertEquals(2, a.tracks.size());
        assertEquals("2" + a.getString(R.string.musiclibrary_songs), ((TextView) a.findViewById(R.id.TrackValue)).getText().toString());

        // Removing a row writes the file at once and drops the entry from both tracks and
        // trackPaths.
        choose(longPress((ListView) a.findViewById(R.id.trackInPlayList), 0), a.getString(R.string.playlist_delete_from_playlist));
        assertEquals(bravo + "\n", read(file));
        assertEquals(1, a.tracks.size());
        assertArrayEquals(new String[] { bravo }, a.trackPaths);
    }

    @Test
    public void removingTheLastTrackClosesTheScreen() throws Exception {
        ListView list = (ListView) a.findViewById(R.id.trackInPlayList);
        choose(longPress(list, 0), a.getString(R.string.playlist_delete_from_playlist));
        // After the first removal the remaining track has moved to position 0, so the same
        // position is pressed again. Removing the last entry deletes the file and finishes the
        // activity.
        choose(longPress(list, 0), a.getString(R.string.playlist_delete_from_playlist));
        assertTrue(a.isFinishing());
        assertFalse(file.exists());
    }

    @Test
    public void tapPlaysThePlaylist() throws Exception {
        ((ListView) a.findViewById(R.id.trackInPlayList)).performItemClick(null, 1, 0);
        idle();
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new String[] { alpha, bravo }, app().getTrackUris());
        assertEquals(2, app().getTrackList().size());

        // The third toolbar button also opens the player screen.
        a.findViewById(R.id.toolbar_item3_button).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
