/*
 * Checks that starting playback from the library hands the whole title-sorted list to the
 * application and opens the player activity for the current mode. The tracks are added as Bravo,
 * Alpha, Charlie, but the library sorts by title, so the expected URI order is alpha, bravo,
 * charlie.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped track or the all-shuffle row hands the list to the player and opens the chosen player. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPlayTest {

    /**
     * Absolute paths of the three audio files, as track returns them and the player's URI list
     * holds them.
     */
    String alpha, bravo, charlie;

    @Before
    public void setUp() throws Exception {
        prepare();
        bravo = track(1, "Bravo", "Artist A", "Album X", "Rock", 1, 200000);
        alpha = track(2, "Alpha", "Artist A", "Album X", "Rock", 2, 100000);
        charlie = track(3, "Charlie", "Artist B", "Album Y", "Pop", 1, 50000);
        bindPlayer();
    }

    @Test
    public void tapTrackOpensPlayerOfTheChosenMode() throws Exception {
        MusicLibraryActivity a = openLibrary();
        ListView list = (ListView) a.findViewById(R.id.trackList);

        // row 0 is the all-shuffle header, row 2 the second track by title
        list.performItemClick(null, 2, 0);
        idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // The whole list is handed over, not just the tapped row. Row 2 is list index 1, so
        // getPlayTime points at Bravo.
        assertArrayEquals(new String[] { alpha, bravo, charlie }, app().getTrackUris());
        assertEquals("Bravo", ((TrackInfo) app().getTrackList().get(app().getPlayTime())).getTitle());

        // Mode 1 opens TempoPlayerActivity instead; row 1 is Alpha.
        app().setMode(1);
        list.performItemClick(null, 1, 0);
        idle();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(TempoPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void allShuffleRowPlaysWholeListFromTheTop() throws Exception {
        MusicLibraryActivity a = openLibrary();

        // The all-shuffle header starts at index 0 with all three tracks, and getDuration reads 1,
        // the value the player test sees after shuffle is turned on.
        a.findViewById(R.id.TrackAllShuffle).performClick();
        idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, app().getPlayTime());
        assertEquals(3, app().getTrackList().size());
        assertEquals(1, app().getDuration());
        assertEquals(3, app().getTrackUris().length);
    }
}
