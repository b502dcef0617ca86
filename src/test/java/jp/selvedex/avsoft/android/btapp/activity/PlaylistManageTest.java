/*
 * Opens the music library with one track and two playlists that both hold it. It then drives the
 * playlist list's long-press menu and the dialogs that menu opens, checking both the .m3u files
 * under PLAYLIST_DIR and the rows in playlistItems. The track and playlists are created before the
 * player is bound and the library opens.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** The playlist tab: rename, delete and delete all from a row's long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManageTest {

    MusicLibraryActivity a;
    ListView list;
    File drive, walk;

    @Before
    public void setUp() throws Exception {
        prepare();
        String path = track(1, "Alpha", "Artist A", "Album X", "Rock", 1, 100000);
        drive = playlist("Drive", path);
        walk = playlist("Walk", path);
        bindPlayer();
        a = openLibrary();
        list = (ListView) a.findViewById(R.id.playList);
    }

    /**
     * Row indices are looked up by sort key rather than by position. An unknown name fails with
     * that name as the message.
     */
    private int row(String name) {
        for (int i = 0; i < a.playlistItems.size(); i++) {
            if (name.equals(a.playlistItems.get(i).getSortKey())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void renameThenDelete() throws Exception {
        choose(longPress(list, row("Drive")), a.getString(R.string.playlist_rename));
        AlertDialog dialog = latestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.dialog_edit);
        // The rename dialog starts with the current name.
        assertEquals("Drive", name.getText().toString());
        name.setText("Car");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Rename moves the file: the old one is gone, Car.m3u exists, and the row count stays 2.
        assertFalse(drive.exists());
        assertTrue(new File(MusicLibraryActivity.PLAYLIST_DIR, "Car.m3u").exists());
        assertEquals(2, a.playlistItems.size());
        // Fails if no row is named Car.
        row("Car");

        choose(longPress(list, row("Walk")), a.getString(R.string.playlist_delete));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(walk.exists());
        assertEquals(1, a.playlistItems.size());
    }

    @Test
    public void deleteAll() throws Exception {
        // Row 0's menu is used for delete all.
        choose(longPress(list, 0), a.getString(R.string.playlist_deleteall));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The playlist files are gone from the directory, not only from the list.
        assertEquals(0, new File(MusicLibraryActivity.PLAYLIST_DIR).listFiles().length);
        assertEquals(0, a.playlistItems.size());
    }
}
