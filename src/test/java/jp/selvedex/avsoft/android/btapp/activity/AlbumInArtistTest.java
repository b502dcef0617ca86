/*
 * Checks the album list reached from an artist row, using the library's real intent: a library
 * seeded with four tracks is opened, its first artist row starts the album screen, and that screen
 * is then built from the captured intent. The album screen is checked for its header, its album
 * rows, opening an album, exporting an album to a new playlist, opening the player and closing.
 * Tracks are added through LibraryTestSupport after prepare() and before bindPlayer(), so every
 * screen reads the same seeded library.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
 * Albums of an artist (opened from the artist tab): one row per album, a row opens the album, a
 * long-press adds the album to a playlist the library lists, item3 opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumInArtistTest {

    /**
     * Track paths returned by track(), kept so the written playlist can be compared line by line;
     * both belong to Album X.
     */
    String bravo, alpha;

    @Before
    public void setUp() throws Exception {
        prepare();
        bravo = track(1, "Bravo", "Artist A", "Album X", "Rock", 1, 200000);
        // Alpha sorts before Bravo by title but carries track number 2, so the expected m3u order
        // (bravo, then alpha) shows the export does not follow title order.
        alpha = track(2, "Alpha", "Artist A", "Album X", "Rock", 2, 100000);
        // Album Y gives Artist A a second album, while Artist B's track must stay off this screen.
        track(3, "Charlie", "Artist A", "Album Y", "Pop", 1, 50000);
        track(4, "Delta", "Artist B", "Album Z", "Pop", 1, 60000);
        bindPlayer();
    }

    @Test
    public void artistRowListsItsAlbums() throws Exception {
        MusicLibraryActivity library = openLibrary();
        ((ListView) library.findViewById(R.id.artistList)).performItemClick(null, 0, 0);
        Intent open = shadowOf(library).getNextStartedActivity();
        // Row 0 of the artist list is Artist A, so Artist A is listed before Artist B.
        assertEquals("Artist A", open.getStringExtra("artistName"));

        AlbumInArtistActivity a = Robolectric.buildActivity(AlbumInArtistActivity.class, open).setup().get();
        idle();
        assertEquals("Artist A", ((TextView) a.findViewById(R.id.AlbumName)).getText().toString());
        // The header is the album count with the localised suffix appended and no space between
        // them: two albums here.
        assertEquals("2" + a.getString(R.string.musiclibrary_albums), ((TextView) a.findViewById(R.id.TrackValue)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.albumInArtistList);
        assertEquals(2, list.getAdapter().getCount());
        // The first album entry is pinned to getTrackNumber() 2; Album X is the album holding two
        // tracks.
        assertEquals(2, a.tracks.get(0).getTrackNumber());

        // Position 1 is Album Y, so Album X is listed first.
        list.performItemClick(null, 1, 0);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(TrackInAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Album Y", album.getStringExtra("albumName"));

        // long-press an album: add it to a new playlist, which the library's playlist tab reads
        choose(longPress(list, 0), a.getString(R.string.playlist_add));
        // Item 1 of the chooser starts a new playlist; item 0 picks an existing one, as
        // AlbumInGenreTest shows.
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        AlertDialog create = latestDialog();
        // The name dialog comes prefilled, and the test keeps whatever name it proposes, so the
        // file is expected under that name plus .m3u.
        String name = ((EditText) create.findViewById(R.id.dialog_edit)).getText().toString();
        press(create, DialogInterface.BUTTON_POSITIVE);
        // Each track path is written on its own line, with a trailing newline after the last one.
        assertEquals(bravo + "\n" + alpha + "\n", read(new File(MusicLibraryActivity.PLAYLIST_DIR, name + ".m3u")));

        a.findViewById(R.id.toolbar_item3_button).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.toolbar_back_button).performClick();
        // The back button only finishes this screen; it starts nothing else.
        assertTrue(a.isFinishing());
    }

    @Test
    public void artistWithNoTracksLeftOpensEmpty() {
        // Artist C owns no tracks, yet the screen must still build and show an empty list.
        Intent open = new Intent(app(), AlbumInArtistActivity.class).putExtra("artistName", "Artist C");
        AlbumInArtistActivity a = Robolectric.buildActivity(AlbumInArtistActivity.class, open).setup().get();
        idle();
        assertEquals(0, ((ListView) a.findViewById(R.id.albumInArtistList)).getAdapter().getCount());
    }
}
