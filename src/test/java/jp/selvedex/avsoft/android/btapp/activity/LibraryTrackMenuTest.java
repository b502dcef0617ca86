/*
 * Checks the long-press menus of the library's lists, which lead either to playback or to a chain
 * of playlist dialogs. With no playlist on disk, adding goes straight to a create dialog with a
 * suggested name. Once playlists exist, a choice between new and existing comes first, followed by
 * a create dialog or a list of names. Each test starts with Bravo as track 1 and Alpha as track 2
 * of Album X, so the track list reads header, Alpha, Bravo.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long-press: play a track, or add a track, album, artist or genre to a new (name prefilled) or an existing playlist. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTrackMenuTest {

    /**
     * Absolute paths of the two audio files, which are the lines a playlist file holds.
     */
    String alpha, bravo;
    MusicLibraryActivity a;
    ListView list;

    @Before
    public void setUp() throws Exception {
        prepare();
        bravo = track(1, "Bravo", "Artist A", "Album X", "Rock", 1, 200000);
        alpha = track(2, "Alpha", "Artist A", "Album X", "Rock", 2, 100000);
        bindPlayer();
        a = openLibrary();
        list = (ListView) a.findViewById(R.id.trackList);
    }

    @Test
    public void addToNewThenExistingPlaylist() throws Exception {
        // Row 1 is Alpha, row 0 being the all-shuffle header. With no playlist yet, adding opens
        // the create dialog directly.
        choose(longPress(list, 1), a.getString(R.string.playlist_add));
        AlertDialog create = latestDialog();
        EditText name = (EditText) create.findViewById(R.id.dialog_edit);
        // The suggestion is the playlist_new string plus a two-digit number: 00 when none is
        // taken.
        assertEquals(a.getString(R.string.playlist_new) + "00", name.getText().toString());
        press(create, DialogInterface.BUTTON_POSITIVE);
        File file = new File(MusicLibraryActivity.PLAYLIST_DIR, a.getString(R.string.playlist_new) + "00.m3u");
        assertEquals(alpha + "\n", read(file));
        // The new file shows up at once in the playlist tab.
        assertEquals(1, a.playlistItems.size());

        // Row 2 is Bravo. Now that one playlist exists, the new-or-existing choice appears, and
        // picking the existing name appends Bravo below Alpha.
        choose(longPress(list, 2), a.getString(R.string.playlist_add));
        choose(latestDialog(), a.getString(R.string.playlist_exist));
        choose(latestDialog(), a.getString(R.string.playlist_new) + "00");
        assertEquals(alpha + "\n" + bravo + "\n", read(file));
    }

    @Test
    public void newPlaylistNameSkipsTakenNames() throws Exception {
        String base = a.getString(R.string.playlist_new);
        // With 00 and 02 taken, the suggestion fills the gap at 01 rather than going past the
        // highest number.
        playlist(base + "00", bravo);
        playlist(base + "02", bravo);
        choose(longPress(list, 1), a.getString(R.string.playlist_add));
        choose(latestDialog(), a.getString(R.string.playlist_new));
        AlertDialog create = latestDialog();
        assertEquals(base + "01", ((EditText) create.findViewById(R.id.dialog_edit)).getText().toString());
        press(create, DialogInterface.BUTTON_POSITIVE);
        assertEquals(alpha + "\n", read(new File(MusicLibraryActivity.PLAYLIST_DIR, base + "01.m3u")));
        // The two files made here plus the new one give three rows.
        assertEquals(3, a.playlistItems.size());
    }

    @Test
    public void addAlbumArtistAndGenreToNewAndExistingPlaylist() throws Exception {
        String name = a.getString(R.string.playlist_new) + "00";
        // The album goes to a new playlist through the create dialog's positive button, keeping
        // the suggested 00 name. The artist and the genre are then added to that same file.
        choose(longPress((ListView) a.findViewById(R.id.albumList), 0), a.getString(R.string.playlist_add));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Artist A and Rock each cover both tracks, so each one adds Alpha and then Bravo.
        for (int id : new int[] { R.id.artistList, R.id.genreList }) {
            choose(longPress((ListView) a.findViewById(id), 0), a.getString(R.string.playlist_add));
            choose(latestDialog(), a.getString(R.string.playlist_exist));
            choose(latestDialog(), name);
        }
        // the album in track order, then the artist and the genre in title order
        assertEquals(bravo + "\n" + alpha + "\n" + alpha + "\n" + bravo + "\n" + alpha + "\n" + bravo + "\n",
                read(new File(MusicLibraryActivity.PLAYLIST_DIR, name + ".m3u")));
    }

    @Test
    public void playFromMenu() throws Exception {
        // Playing row 2 hands over the whole two-track list, with Bravo at index 1 in title order.
        choose(longPress(list, 2), a.getString(R.string.playlist_play));
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, app().getTrackList().size());
        assertEquals(bravo, app().getTrackUris()[1]);
    }

    @Test
    public void playAlbumFromMenu() throws Exception {
        choose(longPress((ListView) a.findViewById(R.id.albumList), 0), a.getString(R.string.playlist_play));
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the album in track order, from its first track
        assertEquals(0, app().getPlayTime());
        assertArrayEquals(new String[] { bravo, alpha }, app().getTrackUris());
        assertEquals(2, app().getTrackList().size());
        // getFolderName of each TrackInfo equals the file path, in the same order as the URIs.
        assertEquals(bravo, ((TrackInfo) app().getTrackList().get(0)).getFolderName());
        assertEquals(alpha, ((TrackInfo) app().getTrackList().get(1)).getFolderName());
    }
}
