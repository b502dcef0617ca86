/*
 * Robolectric tests of MusicLibraryActivity. setUp seeds four tracks through LibraryTestSupport:
 * they cover two artists, three albums and two genres, and there is one playlist. Each test then
 * opens the library and checks the lists behind its tabs. The first test also checks the default
 * album art, and that the chosen pager page survives a full pause, stop and destroy followed by a
 * reopen. The second checks that the lists are filled again after recreate().
 */
package jp.selvedex.avsoft.android.btapp.activity;

import static jp.selvedex.avsoft.android.btapp.activity.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import jp.selvedex.avsoft.android.btapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The five tabs are filled from the app's table, rows get the theme's default art, and the chosen
 * tab comes back on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {

    @Before
    public void setUp() throws Exception {
        prepare();
        // Album X holds tracks 1 and 2, so its expected totals are two tracks and 200000 + 100000
        // = 300000 ms. Artist A spans Albums X and Y.
        track(1, "Bravo", "Artist A", "Album X", "Rock", 1, 200000);
        track(2, "Alpha", "Artist A", "Album X", "Rock", 2, 100000);
        track(3, "Charlie", "Artist A", "Album Y", "Pop", 1, 50000);
        track(4, "Delta", "Artist B", "Album Z", "Pop", 1, 60000);
        playlist("Drive");
        bindPlayer();
    }

    @Test
    public void tabsFilledAndChosenTabRemembered() throws Exception {
        ActivityController<MusicLibraryActivity> c = Robolectric.buildActivity(MusicLibraryActivity.class);
        MusicLibraryActivity a = openLibrary(c);

        // Three albums are expected (X, Y, Z), with Album X first.
        assertEquals(3, a.albumItems.size());
        assertEquals("Album X", a.albumItems.get(0).getAlbum());
        assertEquals(2, a.albumItems.get(0).getTrackNumber());
        assertEquals(300000, a.albumItems.get(0).getTotalDuration());
        assertEquals(2, a.artistItems.size());
        // The first artist row is expected to report 2 from getPosition(), and Artist A has two
        // albums.
        assertEquals(2, a.artistItems.get(0).getPosition());
        assertEquals(4, a.trackItems.size());
        // Alpha comes first although it was seeded second (id 2), so the track list is expected in
        // title order.
        assertEquals("Alpha", a.trackItems.get(0).getTitle());
        assertEquals(2, a.genreItems.size());
        assertEquals(1, a.playlistItems.size());
        assertEquals("Drive", a.playlistItems.get(0).getSortKey());
        // There is one pager page per tab. Page 3 is expected to carry the genre title, and it is
        // the page chosen later.
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.musiclibrary_tab_genre), pager.getAdapter().getPageTitle(3));
        // the track list shows the all-shuffle header above the four tracks
        ListView tracks = (ListView) a.findViewById(R.id.trackList);
        // The adapter counts five rows: the all-shuffle header plus four tracks.
        assertEquals(5, tracks.getAdapter().getCount());

        // album rows without art of their own get the theme's default art
        ListView albums = (ListView) a.findViewById(R.id.albumList);
        // Clearing the cache first makes the art load during this layout, so the wait below cannot
        // be satisfied by art loaded earlier.
        BaseActivity.getController().clearAlbumArtCache();
        layout(albums);
        String id = a.albumItems.get(0).getId();
        // The art arrives after the layout pass. The test waits until the controller holds it for
        // the first album's id, then lays out again so the row's ImageView picks it up.
        waitFor(() -> BaseActivity.getController().getAlbumArt(id) != null);
        layout(albums);
        assertNotNull(((ImageView) albums.getChildAt(0).findViewById(R.id.AlbumArt)).getDrawable());

        // Selecting page 3 and idling should store the index in savedTabIndex. Destroying the
        // activity then makes the fresh openLibrary() rely on the saved value.
        pager.setCurrentItem(3);
        idle();
        assertEquals(3, a.savedTabIndex);
        c.pause().stop().destroy();

        MusicLibraryActivity again = openLibrary();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void tabsFilledAgainAfterRotation() throws Exception {
        ActivityController<MusicLibraryActivity> c = Robolectric.buildActivity(MusicLibraryActivity.class);
        openLibrary(c);
        // recreate() rebuilds the activity as a rotation does. The lists are filled again later,
        // so the test waits for the genre list's adapter before counting.
        c.recreate();
        MusicLibraryActivity rotated = c.get();
        waitFor(() -> ((ListView) rotated.findViewById(R.id.genreList)).getAdapter() != null);
        assertEquals(2, rotated.genreItems.size());
        assertEquals(3, rotated.albumItems.size());
        assertEquals(2, ((ListView) rotated.findViewById(R.id.genreList)).getAdapter().getCount());
    }
}
