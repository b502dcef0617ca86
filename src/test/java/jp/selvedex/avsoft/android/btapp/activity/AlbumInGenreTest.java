/*
 * Checks the album list reached from a genre row: the library's first genre row starts the album
 * screen, which must show the genre name, an album count, one row per album with summed durations,
 * open an album on tap, add an album to an existing playlist, open the player and close from the
 * app icon. The tracks are seeded so that Pop spans two albums and one of them has two tracks,
 * which makes both the count and the duration sum checkable.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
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

/**
 * Albums of a genre (opened from the genre tab): one row per album, a row opens the album, a
 * long-press adds the album to an existing playlist, item3 opens the player, the icon closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumInGenreTest {

    /**
     * Paths of the two Album Z tracks, compared against the playlist file afterwards.
     */
    String delta, echo;

    @Before
    public void setUp() throws Exception {
        prepare();
        track(1, "Bravo", "Artist A", "Album X", "Rock", 1, 200000);
        track(2, "Charlie", "Artist A", "Album Y", "Pop", 1, 50000);
        // Delta and Echo both sit in Album Z, and Album Y is the other Pop album.
        delta = track(3, "Delta", "Artist B", "Album Z", "Pop", 1, 60000);
        echo = track(4, "Echo", "Artist B", "Album Z", "Pop", 2, 70000);
        bindPlayer();
    }

    @Test
    public void genreRowListsItsAlbums() throws Exception {
        MusicLibraryActivity library = openLibrary();
        ((ListView) library.findViewById(R.id.genreList)).performItemClick(null, 0, 0);
        Intent open = shadowOf(library).getNextStartedActivity();
        // Row 0 of the genre list is Pop, so Pop is listed before Rock.
        assertEquals("Pop", open.getStringExtra("genreName"));

        AlbumInGenreActivity a = Robolectric.buildActivity(AlbumInGenreActivity.class, open).setup().get();
        idle();
        assertEquals("Pop", ((TextView) a.findViewById(R.id.GenreName)).getText().toString());
        assertEquals("2" + a.getString(R.string.musiclibrary_albums), ((TextView) a.findViewById(R.id.TrackValue)).getText().toString());
        // The genre screen reuses the albumInArtistList id for its list.
        ListView list = (ListView) a.findViewById(R.id.albumInArtistList);
        assertEquals(2, list.getAdapter().getCount());
        // Entry 1 is Album Z, whose total is 60000 + 70000 = 130000, summed from its two tracks.
        assertEquals(130000, a.tracks.get(1).getTotalDuration());

        list.performItemClick(null, 1, 0);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("Album Z", album.getStringExtra("albumName"));

        // long-press an album: add it to an existing playlist in the library's folder
        File drive = playlist("Drive");
        choose(longPress(list, 1), a.getString(R.string.playlist_add));
        // Item 0 of the chooser picks an existing playlist, which opens a second list of playlist
        // names.
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        choose(latestDialog(), "Drive");
        // Album Z's tracks are written into Drive as Delta, then Echo, one path per line.
        assertEquals(delta + "\n" + echo + "\n", read(drive));

        a.findViewById(R.id.toolbar_item3_button).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The app icon finishes this screen just as the back button does on the artist screen.
        a.findViewById(R.id.toolbar_appicon).performClick();
        assertTrue(a.isFinishing());
    }
}
