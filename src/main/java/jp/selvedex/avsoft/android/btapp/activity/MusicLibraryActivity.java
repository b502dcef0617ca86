/*
 * Shows the device's music library as five swipeable lists (album, artist, track, genre and
 * playlist) and lets a long press play an entry, append its tracks to a playlist file, or rename
 * and delete playlists. onCreate builds the toolbar, the theme colour, the list views and the
 * pager, then either shows a wait dialog when the controller reports a connection or calls
 * initializeLibrary, which starts loaders 0 to 3 and reads the playlist directory. The item lists,
 * adapters and timing fields are shared with the loader callbacks and with the MusicLibraryHandler
 * held in callback, which receives message 0 after a playlist load, 3 from requestRefresh and 2
 * from onResume. onCreateContextMenu records contextViewId and contextPosition, and
 * queryContextTracks, the append methods and the rename and delete paths read them later. Each
 * playlist is a text file holding one media path per line.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * Fields without private are visible to the listener, loader-callback and handler classes in this
 * package, which are all constructed with this activity.
 */
public class MusicLibraryActivity extends FragmentActivity {

    /**
     * Evaluated once, when the class loads. Each playlist lives here as <name>.m3u, and the name
     * without its extension is what the playlist list shows and what the dialogs edit.
     */
    public static final String PLAYLIST_DIR = Environment.getExternalStorageDirectory().toString() + "/PIONEER/BTAPP/PLAYLIST";
    BTAppApplication app = null;
    /**
     * Captured when the instance is constructed. applyTheme reads this field, while hasThemeData
     * fetches its own copy from the controller.
     */
    ThemeConfig dressUpParam = BaseActivity.getController().getEffectInfo();

    int pendingIndexZ = 0;
    int pendingIndexA = 0;
    ArrayList tempList = new ArrayList();
    /**
     * Copy-on-write lists let an adapter iterate while entries are added elsewhere without a
     * ConcurrentModificationException. Each add copies the whole backing array, so filling a list
     * one row at a time costs quadratic copying.
     */
    List<TrackInfo> artistItems = new CopyOnWriteArrayList<TrackInfo>();
    List<TrackInfo> albumItems = new CopyOnWriteArrayList<TrackInfo>();
    List<TrackInfo> trackItems = new CopyOnWriteArrayList<TrackInfo>();
    List<TrackInfo> genreItems = new CopyOnWriteArrayList<TrackInfo>();
    List<TrackInfo> playlistItems = new CopyOnWriteArrayList<TrackInfo>();
    private AlbumListAdapter albumAdapter = null;
    private ArtistListAdapter artistAdapter = null;
    private PlayingListAdapter trackAdapter = null;
    private GenreAdapter genreAdapter = null;
    PlaylistAdapter playlistAdapter = null;

    private ListView artistListView = null;
    private ListView albumListView = null;
    private ListView trackListView = null;
    private View allShuffleHeader = null;
    private ListView genreListView = null;
    private ListView playlistListView = null;
    /**
     * Pager pages in the order onCreate adds them: album, artist, track, genre, playlist. Page
     * indices such as savedTabIndex follow this order.
     */
    private Vector viewList = new Vector();

    /**
     * View ids captured by setupListViews. They stay 0 until it runs, and they are compared with
     * contextViewId to tell which list opened the context menu.
     */
    int artistListId = 0;
    int albumListId = 0;
    int trackListId = 0;
    int genreListId = 0;
    private int playlistListId = 0;
    /**
     * Set by onCreateContextMenu. contextPosition is the pressed row minus one, so handlers for
     * header-less lists add the one back.
     */
    int contextViewId = 0;
    int contextPosition = 0;

    private LayoutInflater inflater = null;
    View dialogView = null;

    private Context context = null;
    /**
     * Name of the playlist the append methods write to; when it is null they write to sample.m3u
     * instead. The delete methods also overwrite it, so after a delete it still holds the deleted
     * name.
     */
    String selectedPlaylistName = null;

    /**
     * The horizontal bar tracks the all-song analysis started from the options menu. The spinner
     * below is shown in onCreate while a connection is reported.
     */
    private ProgressDialog progressDialog = null;
    ProgressDialog waitDialog = null;

    /**
     * Assigned in onCreate. loadPlaylists and requestRefresh post to it, so neither may run before
     * onCreate has created it.
     */
    public Handler callback;

    String selectedName;
    String selectedPath;
    String selectedAlbum;

    /**
     * Path array the Play entry passes on for a track-list start; when it is null, setTrackNames
     * and setTrackUris are skipped.
     */
    String[] playlistTrackPaths = null;

    /**
     * isLoading is set before the first initializeLibrary call and cleared by setupViewPager. The
     * three timing fields feed the debug log lines, and lastTimeMillis moves forward at each
     * checkpoint.
     */
    boolean isLoading = false;
    long startTimeMillis;
    long lastTimeMillis;
    int logCounter = 0;

    /**
     * Page index taken from app.getRepeatMode() in onCreate. setupViewPager opens this page,
     * launchPlayer passes it to setSeekPosition when there is no connection, and onDestroy hands
     * it to app.setEffectLevel.
     */
    int savedTabIndex = 0;
    boolean isUpdating = false;
    private boolean isResumed = false;
    /**
     * True from onCreate until the first initializeLibrary call clears it. onResume sends message
     * 2 only while it is false.
     */
    private boolean shouldOpenPlayer;

    private Handler handler = new Handler();

    private LinearLayout toolbar;
    private ImageButton backButton, appIconButton;
    private LinearLayout backgroundLayout;
    private TextView titleText;
    private ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    /**
     * Computed by applyTheme and applied to the tab strip in setupViewPager, so applyTheme must
     * run first.
     */
    private int tabIndicatorColor;
    private ImageButton item3Button;

    
    /**
     * Rebuilds playlistItems from the files in PLAYLIST_DIR, one entry per file, in the order
     * listFiles returns them. Each entry's sort key is the file name without .m3u, and the method
     * ends by posting message 0 to callback.
     */
    final void loadPlaylists() {
        // Clearing first keeps repeated loads from duplicating entries.
        playlistItems.clear();
        TrackInfo playlistInfo = null;
        File directory = new File(PLAYLIST_DIR);
        try {
                if (!directory.exists())
                    directory.mkdirs();
        } catch (SecurityException e) {
            // A SecurityException is only printed. The listing below still runs and yields no
            // files if the directory could not be made.
            e.printStackTrace();
        }

        File[] fileList = directory.listFiles();
        // listFiles returns null when the directory is missing or unreadable. An empty array keeps
        // the loop below and the final message 0 running.
        if (fileList == null) {
            fileList = new File[0];
        }
        String[] playlistPaths = new String[fileList.length];

        for (int i = 0; i < fileList.length; i++) {
            playlistInfo = new TrackInfo();
            // The display name: Rock.m3u becomes Rock. The rename, delete and append code rebuild
            // the path by adding .m3u back.
            playlistPaths[i] = fileList[i].getName().replaceAll(".m3u", "");
            playlistInfo.setSortKey(playlistPaths[i]);

            playlistItems.add(playlistInfo);
        }

        // Timing log: diff is the time since the previous checkpoint, and total is the time since
        // onCreate started.
        // Only the load started by initializeLibrary counts toward the five loads; later refreshes
        // (onResume, playlist edits) must not, or the gate fires before all four loaders report.
        long nowTimeMillis = System.currentTimeMillis();
        long diffTimeMillis = nowTimeMillis - lastTimeMillis;
        long totalTimeMillis = nowTimeMillis - startTimeMillis;
        AppLog.debug("MusicLibraryActivity", "[" + logCounter + "]:" + "threadPlayList:" + diffTimeMillis + " (" + totalTimeMillis + ") (" + nowTimeMillis + ":" + lastTimeMillis + ":" + startTimeMillis + ")");
        lastTimeMillis = nowTimeMillis;

        // Sent even when no playlist files exist, so an empty directory still completes this load.
        callback.sendEmptyMessage(0);
    }

    /**
     * Linear scan of the track adapter for the entry whose folder name equals path; loadTracks
     * stores the media DATA path there. It returns the first exact match, or null when the adapter
     * is not built yet or nothing matches. loadTracks calls it once per row, so a full reload
     * costs O(n²) comparisons.
     */
    private TrackInfo findTrackByPath(String path) {
        if (trackAdapter != null) {
            for (int i = 0; i < trackAdapter.getCount(); i++) {
                if (path.compareTo(((TrackInfo) trackAdapter.getItem(i)).getFolderName()) == 0) {
                    return (TrackInfo)trackAdapter.getItem(i);
                }
            }
        }
        return null;
    }

    /**
     * True only when the controller's theme map has an entry for the current theme name.
     * applyTheme reads that entry, so onCreate checks here first and goes back to SplashActivity
     * when the entry is absent.
     */
    private boolean hasThemeData() {
        ThemeConfig dressUpParam = BaseActivity.getController().getEffectInfo();
        String currentThemeName = BaseActivity.getController().getAppThemeName();
        boolean hasCtrl = true;

        if (dressUpParam.getThemeMap().get(currentThemeName) == null) {
            AppLog.debug("MusicLibraryActivity", "MemoryController is NULL");
            hasCtrl = false;
        }

        if (hasCtrl) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Starts the four MediaStore loaders and loads the playlists on the calling thread. The
     * callbacks must exist before initLoader, which binds each id to its callbacks object. Ids 0
     * to 3 match the destroyLoader loop in onDestroy.
     */
    final void initializeLibrary() {
        createArtistLoaderCallbacks();
        createAlbumLoaderCallbacks();
        createTrackLoaderCallbacks();
        createGenreLoaderCallbacks();
        // When a loader with this id already exists, initLoader reuses it and keeps the callbacks
        // given at its creation. Otherwise it asks these callbacks to create one.
        getLoaderManager().initLoader(0, null, artistLoaderCallbacks);
        getLoaderManager().initLoader(1, null, albumLoaderCallbacks);
        getLoaderManager().initLoader(2, null, trackLoaderCallbacks);
        getLoaderManager().initLoader(3, null, genreLoaderCallbacks);
        loadPlaylists();
        // Incremented after loadPlaylists has logged, so the playlist log line carries the count
        // from before this call.
        logCounter++;

        // Registering makes a long press call onCreateContextMenu with the list view as v, and its
        // id becomes contextViewId.
        registerForContextMenu(artistListView);
        registerForContextMenu(albumListView);
        registerForContextMenu(trackListView);
        registerForContextMenu(genreListView);
        registerForContextMenu(playlistListView);

        long nowTimeMillis = System.currentTimeMillis();
        long diffTimeMillis = nowTimeMillis - lastTimeMillis;
        long totalTimeMillis = nowTimeMillis - startTimeMillis;
        AppLog.debug("MusicLibraryActivity", "[" + logCounter + "]:" + "onCreate:" + diffTimeMillis + " (" + totalTimeMillis + ") (" + nowTimeMillis + ":" + lastTimeMillis + ":" + startTimeMillis + ")");
        lastTimeMillis = nowTimeMillis;

        // Cleared before launching, so only the first call after onCreate opens the player, and
        // from then on onResume sends message 2.
        if (shouldOpenPlayer) {
            shouldOpenPlayer = false;
            launchPlayer();
        }
    }

    /**
     * Opens the player only when the connection state is 1 or 2. Player mode 0 selects
     * PlayerActivity and any other mode selects TempoPlayerActivity, and the extra tells the
     * player the start did not come from a music selection. For any other state (for example 0) no
     * activity starts and savedTabIndex is stored through setSeekPosition.
     */
    private void launchPlayer() {
        int connectState = app.getConnectionState();
        if (connectState == 1 || connectState == 2) {
            Intent tIntent;
            if (app.getPlayerMode() == 0) {
                tIntent = new Intent(this, PlayerActivity.class);
            }
            else {
                tIntent = new Intent(this, TempoPlayerActivity.class);
            }

            tIntent.putExtra("setMusicSelectFlag", false);
            startActivity(tIntent);
        }
        else {
            app.setSeekPosition(savedTabIndex);
        }
    }

    /**
     * The back button, app icon and title each get a different return-to-portal listener. The
     * third item button is made visible and opens the player. backgroundLayout must be found here
     * before applyTheme paints it.
     */
    private void setupToolbar() {
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new ReturnToPortalClickListener(this));
        appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
        appIconButton.setOnClickListener(new ReturnToPortalButtonListener(this));
        backgroundLayout = (LinearLayout) findViewById(R.id.toolbar_background);
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
        titleText.setText(R.string.musiclibrary_title);
        titleText.setOnClickListener(new ReturnToPortalMenuListener(this));
        item3Button = (ImageButton) toolbar.findViewById(R.id.toolbar_item3_button);
        item3Button.setVisibility(View.VISIBLE);
        item3Button.setOnClickListener(new OpenPlayerListener(this));
    }

    /**
     * Paints the toolbar background with region_fill.png from the app files directory under
     * ColorVariation/ColorVariation_<theme>. It then derives the tab indicator colour from colour
     * C101 of the theme's Default variation.
     */
    private void applyTheme() {
        String currentThemeName = BaseActivity.getController().getAppThemeName();

        String AssetName = "ColorVariation" + "/" + "ColorVariation_" + currentThemeName;

        File extDir = new File(getFilesDir().getAbsolutePath()+"/"+AssetName);

        File locFile = new File (extDir, "region_fill.png");
        // decodeFile returns null when the image file is absent.
        Bitmap fillBitmap = BitmapFactory.decodeFile(locFile.getAbsolutePath());
        BitmapDrawable fillBackground = new BitmapDrawable(getResources(), fillBitmap);
        backgroundLayout.setBackground(fillBackground);

        // These checks only write a log line naming the first missing link of the theme, Default,
        // C101 lookup chain. They do not change the flow that follows.
        if (dressUpParam == null) {AppLog.error("MusicLibraryActivity", "dressUpParam is null");}
        if (currentThemeName == null) {AppLog.error("MusicLibraryActivity", "currentThemeName is null");}
        if (dressUpParam.getThemeMap() == null) {AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams() is null");}
        if (dressUpParam.getThemeMap().get(currentThemeName) == null) {AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams().get(currentThemeName) is null");}
        if (((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes() == null) {
            AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams().get(currentThemeName).getDressUpThemes() is null");
        }
        if (((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default") == null) {
            AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams().get(currentThemeName).getDressUpThemes().get(Default) is null");}
        if (((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors() == null) {
            AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams().get(currentThemeName).getDressUpThemes().get(Default).getDressUpScenesForColor() is null");
        }
        if (((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors().get("C101") == null) {
            AppLog.error("MusicLibraryActivity", "dressUpParam.getDressUpParams().get(currentThemeName).getDressUpThemes().get(Default).getDressUpScenesForColor().get(C101) is null");
        }

        int ThemeR = ((ThemeColor)((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors().get("C101")).getRed();
        int ThemeG = ((ThemeColor)((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors().get("C101")).getGreen();
        int ThemeB = ((ThemeColor)((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors().get("C101")).getBlue();
        // Alpha is stored as a fraction and scaled to 0..255 with truncation: 0.8 becomes 204, and
        // 0.5 becomes 127.5 and then 127.
        int ThemeA = (int)(((ThemeColor)((ThemeAssets)((ThemeVariation)dressUpParam.getThemeMap().get(currentThemeName)).getThemes().get("Default")).getColors().get("C101")).getAlpha() * 255.0F);

        tabIndicatorColor = Color.argb(ThemeA, ThemeR, ThemeG, ThemeB);
    }

    /**
     * Attaches the adapters, the page listener and the indicator colour, then opens the saved
     * page. Resetting logCounter and isLoading at the end marks the initial load as finished.
     */
    final void setupViewPager() {
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        setupListViews();
        viewPager.setOnPageChangeListener(new PageSelectionListener(this));
        pagerTabStrip.setDrawFullUnderline(true);
        pagerTabStrip.setTabIndicatorColor(tabIndicatorColor);
        // An index into viewList: 0 opens albums, 2 opens tracks and 4 opens playlists.
        viewPager.setCurrentItem(savedTabIndex);

        long nowTimeMillis = System.currentTimeMillis();
        long diffTimeMillis = nowTimeMillis - lastTimeMillis;
        long totalTimeMillis = nowTimeMillis - startTimeMillis;
        AppLog.debug("MusicLibraryActivity", "[" + logCounter + "]:" + "setViewPage:" + diffTimeMillis + " (" + totalTimeMillis + ") (" + nowTimeMillis + ":" + lastTimeMillis + ":" + startTimeMillis + ")");
        lastTimeMillis = nowTimeMillis;

        logCounter = 0;
        isLoading = false;
    }

    /**
     * Created in initializeLibrary just before the loaders start.
     */
    private LoaderManager.LoaderCallbacks artistLoaderCallbacks;
    private LoaderManager.LoaderCallbacks albumLoaderCallbacks;
    private LoaderManager.LoaderCallbacks trackLoaderCallbacks;
    private LoaderManager.LoaderCallbacks genreLoaderCallbacks;

    private void createArtistLoaderCallbacks() {
        artistLoaderCallbacks = new ArtistLoaderCallbacks(this);
    }

    private void createAlbumLoaderCallbacks() {
        albumLoaderCallbacks = new AlbumLoaderCallbacks(this);
    }

    private void createTrackLoaderCallbacks() {
        trackLoaderCallbacks = new TrackLoaderCallbacks(this);
    }

    private void createGenreLoaderCallbacks() {
        genreLoaderCallbacks = new GenreLoaderCallbacks(this);
    }

    /**
     * Opens an edit dialog prefilled with the long-pressed playlist's name, all of it selected.
     * The +1 undoes the header adjustment because the playlist list has no header: pressing row 2
     * gives contextPosition 1 and then item 2. dialogView is a field rather than a local, so the
     * listeners built with this activity can reach the typed text.
     */
    private void showRenameDialog() {
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.editplaylistdialog, null);
        EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit);
        editText.setText(playlistItems.get(contextPosition+1).getSortKey());
        editText.selectAll();
        // set keyboard
        InputMethodManager m = (InputMethodManager) MusicLibraryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the edit field. Cancel hides it again through the
        // listener given m and editText.
        m.showSoftInput(editText, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getText(R.string.playlist_rename));
        builder.setIcon(android.R.drawable.ic_menu_edit);
        builder.setView(dialogView);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new PlaylistRenameListener(this, m));
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new HideKeyboardClickListener(this, m, editText));
        builder.create();
        builder.show();
    }

    /**
     * Finds the first free default name, the playlist_new text plus a number: 00 to 09 use two
     * digits, then 10 to 999 as they are. For example, if the directory already holds <base>00 and
     * <base>01, it returns <base>02. If all 1000 names are taken, the empty string is returned.
     */
    private String generateNewPlaylistName() {
        String playListName = "";

        File directory = new File(PLAYLIST_DIR);
        File[] fileList = directory.listFiles();
        String[] playlistPaths = new String[fileList.length];
        
        for (int i = 0; i < fileList.length; i++) {
            playlistPaths[i] = fileList[i].getName().replaceAll(".m3u", "");
        }
        
        for (int i = 0; i < 1000; i++) {
            String test = (String)context.getResources().getText(R.string.playlist_new);
            if (i < 10) {
                test += String.format("%02d", i);
            }
            else {
                test += String.format("%d", i);
            }

            // The inner loop stops early on a match. j reaches playlistPaths.length only when no
            // existing playlist has this candidate name.
            int j = 0;
            while (j < playlistPaths.length) {
                if (test.compareTo(playlistPaths[j]) == 0) {
                    break;
                }
                j++;
            }
            
            if (j == playlistPaths.length) {
                playListName = test;
                break;
            }
        }
        
        return playListName;
    }

    /**
     * Same dialog layout as the rename dialog, prefilled with a generated free name;
     * ConfirmInputClickListener handles OK.
     */
    final void showCreatePlaylistDialog() {
        inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.editplaylistdialog, null);
        EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit);
        editText.setText(generateNewPlaylistName());
        editText.selectAll();
        // set keyboard
        InputMethodManager m = (InputMethodManager) MusicLibraryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(editText, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getText(R.string.playlist_create));
        builder.setIcon(android.R.drawable.ic_menu_edit);
        builder.setView(dialogView);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new ConfirmInputClickListener(this, m));
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new HideKeyboardCancelListener(this, m, editText));
        builder.create();
        builder.show();
    }

    /**
     * Lists the playlist names without extension. The listener gets both fileList and the name
     * array, whose indices line up, so a tapped row maps back to its file.
     */
    final void showPlaylistSelectDialog() {
        File directory = new File(PLAYLIST_DIR);
        File[] fileList = directory.listFiles();
        String[] playlistPaths = new String[fileList.length];

        for (int i = 0; i < fileList.length; i++) {
            playlistPaths[i] = fileList[i].getName().replaceAll(".m3u", "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getText(R.string.playlist_select));
        builder.setItems(playlistPaths, new SelectSortItemListener(this, fileList, playlistPaths)).show();
    }

    /**
     * Deletes the long-pressed playlist's file; the +1 undoes the header adjustment as in
     * showRenameDialog. A refresh is requested only when the file existed.
     */
    final void deleteSelectedPlaylist() {
        selectedPlaylistName = playlistItems.get(contextPosition+1).getSortKey();
        File file = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");
        if (file.exists()) {
            file.delete();
            requestRefresh();
        }
    }

    /**
     * Deletes the file behind every entry in playlistItems, skipping any that are already gone,
     * then requests one refresh at the end.
     */
    final void deleteAllPlaylists() {
        for (int i = 0; i < playlistItems.size(); i++) {
            selectedPlaylistName = playlistItems.get(i).getSortKey();
            File file = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");
            if (file.exists()) {
                file.delete();
            }
        }

        requestRefresh();
    }

    /**
     * Appends the long-pressed track's path as one line to the selected playlist, or to sample.m3u
     * when no playlist is selected. A missing file is created through an explicit UTF-8 writer,
     * and an existing file gets a FileWriter in append mode. Any exception is swallowed, so
     * nothing reports a failed write.
     */
    final void appendTrackToPlaylist() {
        File sampleFile = null;
        File file = new File(PLAYLIST_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        if (selectedPlaylistName != null) {
            sampleFile = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");

        } else {
            sampleFile = new File(PLAYLIST_DIR + "/" + "sample.m3u");

        }
        if (!sampleFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(sampleFile, true);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                BufferedWriter bw = new BufferedWriter(osw);

                // Used without +1 because the header adjustment already lines contextPosition up
                // with trackItems.
                String filepath = trackItems.get(contextPosition).getFolderName();
                String text = filepath + "\n";
                bw.write(text);
                bw.flush();
                bw.close();

            } catch (Exception e) {
            }
        } else {
            try {
                // FileWriter uses the platform default charset, which on Android is UTF-8, so both
                // branches write the same bytes.
                FileWriter fw = new FileWriter(sampleFile, true);
                String filepath = trackItems.get(contextPosition).getFolderName();
                fw.write(filepath + "\n");
                fw.close();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends the DATA path of each music row from queryContextTracks, one line per track. The
     * rows come from whichever list opened the menu, decided by contextViewId rather than by this
     * method's name. Rows whose IS_MUSIC is 0 are skipped, so an album with three rows, one of
     * them non-music, adds two lines.
     */
    final void appendAlbumToPlaylist() {
        File sampleFile = null;
        File file = new File(PLAYLIST_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        if (selectedPlaylistName != null) {
            sampleFile = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");

        } else {
            sampleFile = new File(PLAYLIST_DIR + "/" + "sample.m3u");

        }

        Cursor musicCursor = queryContextTracks();
        if (musicCursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs and no file is created.
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {

                int isMusic = musicCursor.getInt(musicCursor.getColumnIndex(Media.IS_MUSIC));
                if (isMusic != 0) {
                    String filepath = musicCursor.getString(musicCursor.getColumnIndex(Media.DATA));
                    // The file is reopened for every row. The first row creates it through the
                    // UTF-8 writer, and later rows append with FileWriter.
                    if (!sampleFile.exists()) {
                        try {
                            FileOutputStream fos = new FileOutputStream(sampleFile, true);
                            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                            BufferedWriter bw = new BufferedWriter(osw);

                            String text = filepath + "\n";
                            bw.write(text);
                            bw.flush();
                            bw.close();

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            FileWriter fw = new FileWriter(sampleFile, true);
                            fw.write(filepath + "\n");
                            fw.close();

                        } catch (Exception e) {
                        }
                    }
                }
                musicCursor.moveToNext();
            }
            musicCursor.close();
        }
    }

    /**
     * Same body as appendAlbumToPlaylist. Which rows are written depends only on contextViewId
     * through queryContextTracks.
     */
    final void appendArtistToPlaylist() {
        File sampleFile = null;
        File file = new File(PLAYLIST_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        if (selectedPlaylistName != null) {
            sampleFile = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");

        } else {
            sampleFile = new File(PLAYLIST_DIR + "/" + "sample.m3u");

        }
        Cursor musicCursor = queryContextTracks();
        if (musicCursor != null) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {

                int isMusic = musicCursor.getInt(musicCursor.getColumnIndex(Media.IS_MUSIC));
                if (isMusic != 0) {
                    String filepath = musicCursor.getString(musicCursor.getColumnIndex(Media.DATA));
                    if (!sampleFile.exists()) {
                        try {
                            FileOutputStream fos = new FileOutputStream(sampleFile, true);
                            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                            BufferedWriter bw = new BufferedWriter(osw);

                            String text = filepath + "\n";
                            bw.write(text);
                            bw.flush();
                            bw.close();

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            FileWriter fw = new FileWriter(sampleFile, true);
                            fw.write(filepath + "\n");
                            fw.close();

                        } catch (Exception e) {
                        }
                    }
                }
                musicCursor.moveToNext();
            }
            musicCursor.close();
        }
    }

    /**
     * Same as appendAlbumToPlaylist, but reads the members of the genre with that name
     * and orders by title.
     */
    final void appendGenreToPlaylist() {
        File sampleFile = null;
        File file = new File(PLAYLIST_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        if (selectedPlaylistName != null) {
            sampleFile = new File(PLAYLIST_DIR + "/" + selectedPlaylistName + ".m3u");

        } else {
            sampleFile = new File(PLAYLIST_DIR + "/" + "sample.m3u");

        }

        // The rows depend on contextViewId, as in the other two append methods.
        Cursor musicCursor = queryContextTracks();
        if (musicCursor != null) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {

                int isMusic = musicCursor.getInt(musicCursor.getColumnIndex(Media.IS_MUSIC));
                if (isMusic != 0) {
                    String filepath = musicCursor.getString(musicCursor.getColumnIndex(Media.DATA));
                    if (!sampleFile.exists()) {
                        try {
                            FileOutputStream fos = new FileOutputStream(sampleFile, true);
                            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                            BufferedWriter bw = new BufferedWriter(osw);

                            String text = filepath + "\n";
                            bw.write(text);
                            bw.flush();
                            bw.close();

                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            FileWriter fw = new FileWriter(sampleFile, true);
                            fw.write(filepath + "\n");
                            fw.close();

                        } catch (Exception e) {
                        }
                    }
                }
                musicCursor.moveToNext();
            }
            musicCursor.close();
        }
    }

    /**
     * The IS_MUSIC and DATA rows of the long-pressed album (in track-number order), artist or
     * genre (both in title order), read by the append methods and by Play.
     */
    final Cursor queryContextTracks() {
        String[] sel;
        // Only the album and artist ids are matched. Any other list id, the track list's included,
        // falls through to the genre branch.
        if (contextViewId == albumListId) {
            // Each triple holds the column to filter on, the value from the long-pressed row and
            // the sort column; albums sort by track number.
            sel = new String[] { Media.ALBUM, albumItems.get(contextPosition+1).getAlbum(), Media.TRACK };
        } else if (contextViewId == artistListId) {
            sel = new String[] { Media.ARTIST, artistItems.get(contextPosition+1).getArtist(), Media.TITLE };
        } else {
            Cursor genreCursor = getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Genres._ID }, MediaStore.Audio.Genres.NAME + "=?",
                    new String[] { genreItems.get(contextPosition+1).getGenre() }, null);
            // Stays -1 when no genre has that name, and the members query is then made with id -1.
            long genreId = -1;
            if (genreCursor != null) {
                if (genreCursor.moveToFirst()) {
                    genreId = genreCursor.getLong(0);
                }
                genreCursor.close();
            }
            return getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                    new String[] { Media.IS_MUSIC, Media.DATA }, null, null, Media.TITLE);
        }
        // The value is bound as a selection argument, so names containing quotes need no escaping.
        return getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.IS_MUSIC,
                Media.DATA }, sel[0] + "=?", new String[] { sel[1] }, sel[2]);
    }

    /**
     * Only stores the flag; setupViewPager and the loaders shown here do not read it.
     */
    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public void updateProgress(int value) {
        progressDialog.setProgress(value);
    }

    /**
     * Only id 0 resets and dismisses the progress bar; other ids leave it as it is.
     */
    public void onTaskFinished(int id, String path) {

        if (id == 0) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {

    }

    /**
     * With sourceFlag true, reads every row of AudioMediaContract.mediaUri and updates the
     * matching trackItems entry by path, or appends a new one. With false, it re-reads only the
     * row whose DATA equals the long-pressed track's path and updates that entry in place. It ends
     * by notifying the track adapter.
     */
    public void loadTracks(boolean sourceFlag) {
        String sel = null;
        String[] selArgs = null;
        TrackInfo trackInfo = null;

        if (sourceFlag == true) {
            sel = null;
            selArgs = null;
        } else {
            // The long-pressed track, taken from the adapter at contextPosition, which already has
            // the header row subtracted.
            trackInfo = (TrackInfo) trackAdapter.getItem(contextPosition);
            sel = MediaStore.Audio.Media.DATA + "=?";
            selArgs = new String[] { trackInfo.getFolderName() };
        }

        String projTrack[] = {
                Media.TITLE,
                Media.ARTIST,
                Media.DATA,
                "analysis_state",
                "dance_genre",
                "bpm",
                "feeling",
                "year",
                "access_count",
                "speed_score",
                "genre",
                Media.DURATION
        };
        // A null sort order leaves row order to the provider.
        Cursor musicCursor = getContentResolver().query(AudioMediaContract.mediaUri,
                projTrack,
                sel,
                selArgs,
                null);
        if (musicCursor != null) {
            musicCursor.moveToFirst();
            while (!musicCursor.isAfterLast()) {
                String title = musicCursor.getString(musicCursor.getColumnIndex(Media.TITLE));
                String artist = musicCursor.getString(musicCursor.getColumnIndex(Media.ARTIST));
                String path = musicCursor.getString(musicCursor.getColumnIndex(Media.DATA));

                int analysis = musicCursor.getInt(musicCursor.getColumnIndex("analysis_state"));
                int dance = musicCursor.getInt(musicCursor.getColumnIndex("dance_genre"));
                double bpm = musicCursor.getDouble(musicCursor.getColumnIndex("bpm"));
                int duration = musicCursor.getInt(musicCursor.getColumnIndex(Media.DURATION));
                int feeling = musicCursor.getInt(musicCursor.getColumnIndex("feeling"));
                int access = musicCursor.getInt(musicCursor.getColumnIndex("access_count"));
                int year = musicCursor.getInt(musicCursor.getColumnIndex("year"));
                int speedscore = musicCursor.getInt(musicCursor.getColumnIndex("speed_score"));
                String genre = musicCursor.getString(musicCursor.getColumnIndex("genre"));
                {
                    // With sourceFlag false, trackInfo stays the long-pressed entry for every row,
                    // and the selection limits the rows to its path.
                    if (sourceFlag == true) {
                        trackInfo = findTrackByPath(path);
                    }

                    // A path not yet in the list gets a new entry at the end, so tracks added to
                    // the store after the first load appear last.
                    if (trackInfo == null)
                    {
                        trackInfo = new TrackInfo();
                        trackItems.add(trackInfo);
                    }
                    trackInfo.setTitle(title);
                    trackInfo.setArtist(artist);
                    trackInfo.setFolderName(path);
                    // The analysis columns go into TrackInfo setters with unrelated names:
                    // analysis_state to bitrate, dance_genre to addedTime, bpm to rating, feeling
                    // to sampleRate, access_count to channels, year to width and speed_score to
                    // height. Code reading these values must use the same pairing.
                    trackInfo.setBitrate(analysis);
                    trackInfo.setAddedTime((long) dance);
                    trackInfo.setRating(bpm);
                    trackInfo.setDuration((long) duration);
                    trackInfo.setSampleRate(feeling);
                    trackInfo.setChannels(access);
                    trackInfo.setWidth(year);
                    trackInfo.setHeight(speedscore);
                    trackInfo.setGenre(genre);
                }

                musicCursor.moveToNext();

            }
            musicCursor.close();
        }

        // Before setupListViews the adapter is null; trackItems still fills and is shown once the
        // adapter wraps it.
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key-down and consumed. It uses the same seek value 100 and
        // PortalActivity start as the home menu item.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            app.setSeekPosition(100);
            startActivity(new Intent(this, PortalActivity.class));
            this.finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Message 3 is sent after each playlist delete and on every resume.
     */
    public void requestRefresh() {
        callback.sendEmptyMessage(3);
    }

    /**
     * Each adapter is created once and wraps its shared item list, so later calls rebind the same
     * data. The list ids recorded here are what onCreateContextMenu and the menu handlers compare
     * against.
     */
    public void setupListViews() {

        if (artistAdapter == null) {
            artistAdapter = new ArtistListAdapter(this, 0, artistItems);
        }
        artistListView.setAdapter(artistAdapter);
        artistListView.setOnItemClickListener(new ArtistItemClickListener(this));
        artistListView.setSmoothScrollbarEnabled(true);
        artistListView.setScrollingCacheEnabled(true);
        artistListView.setFastScrollEnabled(true);
        artistListId = artistListView.getId();

        if (albumAdapter == null) {
            albumAdapter = new AlbumListAdapter(this, 0, albumItems);
        }
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new LibraryAlbumClickListener(this));
        albumListView.setSmoothScrollbarEnabled(true);
        albumListView.setScrollingCacheEnabled(true);
        albumListView.setFastScrollEnabled(true);
        albumListId = albumListView.getId();

        if (trackAdapter == null) {
            trackAdapter = new PlayingListAdapter(this, R.layout.trackitem, trackItems, 0);
        }
        trackListView.setAdapter(trackAdapter);
        trackListView.setOnItemClickListener(new TrackItemClickListener(this));
        trackListView.setSmoothScrollbarEnabled(true);
        trackListView.setScrollingCacheEnabled(true);
        trackListView.setFastScrollEnabled(true);
        trackListId = trackListView.getId();

        if (genreAdapter == null) {
            genreAdapter = new GenreAdapter(this, 0, genreItems);
        }
        genreListView.setAdapter(genreAdapter);
        genreListView.setOnItemClickListener(new GenreItemClickListener(this));
        genreListView.setSmoothScrollbarEnabled(true);
        genreListView.setScrollingCacheEnabled(true);
        genreListView.setFastScrollEnabled(true);
        genreListId = genreListView.getId();

        if (playlistAdapter == null) {
            playlistAdapter = new PlaylistAdapter(this, 0, playlistItems);
        }
        playlistListView.setAdapter(playlistAdapter);
        playlistListView.setOnItemClickListener(new PlaylistItemClickListener(this));
        playlistListView.setSmoothScrollbarEnabled(true);
        playlistListView.setScrollingCacheEnabled(true);
        playlistListView.setFastScrollEnabled(true);
        playlistListId = playlistListView.getId();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu ids match onCreateContextMenu: 1 plays, 2 adds to a playlist, 4 renames, 5 deletes
        // and 6 deletes all.
        switch (item.getItemId()) {
        case 1:
            AdapterView.AdapterContextMenuInfo info1 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // For the track list this is the trackItems index of the pressed row: row 1, the first
            // track, gives 0.
            int index = info1.position - 1;
            List playItems = trackItems;
            String[] playPaths = playlistTrackPaths;
            if (contextViewId != trackListId) {
                // An album, artist or genre row plays, from the first, its own tracks of trackItems:
                // those its append method writes, in the same order.
                index = 0;
                playItems = new ArrayList();
                List<String> paths = new ArrayList<String>();
                Cursor musicCursor = queryContextTracks();
                // A new cursor starts before the first row, so moveToNext visits every row.
                while (musicCursor.moveToNext()) {
                    if (musicCursor.getInt(musicCursor.getColumnIndex(Media.IS_MUSIC)) != 0) {
                        String filepath = musicCursor.getString(musicCursor.getColumnIndex(Media.DATA));
                        paths.add(filepath);
                        // The entry is null when the path is not in the track adapter.
                        playItems.add(findTrackByPath(filepath));
                    }
                }
                musicCursor.close();
                playPaths = paths.toArray(new String[0]);
            }
            app.setCurrentIndex(index);
            if(playItems != null){
                // A new CopyOnWriteArrayList copies the elements, so later changes to trackItems
                // do not reach the list handed to app.
                CopyOnWriteArrayList trackList = new CopyOnWriteArrayList(playItems);
                app.setTrackList(trackList);
            }
            if (playPaths != null) {
                app.setTrackNames(playPaths);
                app.setTrackUris(playPaths);
            }
            // In this branch the start index goes to setShuffleMode and the current index is reset
            // to 0.
            if (app.getDuration() == 1) {
                app.setShuffleMode(true, index);
                app.setCurrentIndex(0);
            }

            // As in launchPlayer, player mode 0 selects PlayerActivity and any other value
            // selects TempoPlayerActivity.
            if (app.getPlayerMode() == 0) {
                startActivity(new Intent(this, PlayerActivity.class));
            }
            else {
                startActivity(new Intent(this, TempoPlayerActivity.class));
            }
            return true;
        case 2:
            // Without any playlist file there is nothing to choose from, so the create dialog
            // opens directly. Otherwise the chooser offers existing at index 0 and new at index 1.
            File sampleDirectory = new File(PLAYLIST_DIR + "/");
            File[] fileList = sampleDirectory.listFiles();
            if (fileList == null || fileList.length == 0) {
                showCreatePlaylistDialog();
                return true;
            }

            CharSequence[] items = { context.getResources().getText(R.string.playlist_exist),
                    context.getResources().getText(R.string.playlist_new) };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getResources().getString(R.string.playlist_add));
            builder.setItems(items, new MusicLibraryDialogListener(this)).show();
            return true;
        case 4:
            showRenameDialog();
            return true;
        case 5:
            // Confirmation before deleting one playlist; DialogFirstActionListener handles OK.
            AlertDialog.Builder aboutDialog = new AlertDialog.Builder(context);
            aboutDialog.setIcon(android.R.drawable.ic_dialog_alert);
            aboutDialog.setTitle(context.getResources().getText(R.string.playlist_delete));
            aboutDialog.setPositiveButton(context.getResources().getText(R.string.ok), new DialogFirstActionListener(
                    this));
            aboutDialog.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogDismissListener(
                    this));
            aboutDialog.create();
            aboutDialog.show();
            return true;
        case 6:

            // Confirmation before deleting every playlist; DialogSecondActionListener handles OK.
            AlertDialog.Builder aboutDialog2 = new AlertDialog.Builder(context);
            aboutDialog2.setIcon(android.R.drawable.ic_dialog_alert);
            aboutDialog2.setTitle(context.getResources().getText(R.string.playlist_deleteall));
            aboutDialog2.setPositiveButton(context.getResources().getText(R.string.ok),
                    new DialogSecondActionListener(this));
            aboutDialog2.setNegativeButton(context.getResources().getText(R.string.cancel),
                    new DialogCancelListener(this));
            aboutDialog2.create();
            aboutDialog2.show();
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.musiclibrary);

        // setContentView has already run. On a missing theme entry the activity only redirects and
        // finishes, and app stays null, which onDestroy checks.
        if (!hasThemeData())
        {
            Intent returnIntent = new Intent(this, SplashActivity.class);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(returnIntent);
            finish();
        }
        else
        {
            app = (BTAppApplication) getApplication();

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // The saved page index is read from app.getRepeatMode() and echoed to setSeekPosition
            // straight away.
            savedTabIndex = app.getRepeatMode();
            app.setSeekPosition(savedTabIndex);
            shouldOpenPlayer = true;

            // Both timing fields start here, so the first checkpoint's diff and total are equal.
            startTimeMillis = System.currentTimeMillis();
            lastTimeMillis = startTimeMillis;

            getActionBar().hide();
            // The toolbar must be set up before applyTheme, which paints backgroundLayout.
            setupToolbar();

            applyTheme();

            context = this;
            logCounter = 0;

            // Created before initializeLibrary, whose loadPlaylists posts to it.
            callback = new MusicLibraryHandler(this);

            // Each list is taken from the activity layout when it contains it, and otherwise from
            // its own separately inflated page layout.
            LayoutInflater inflater = LayoutInflater.from(MusicLibraryActivity.this);
            View view1 = inflater.inflate(R.layout.artist, null);
            View view2 = inflater.inflate(R.layout.album, null);
            View view3 = inflater.inflate(R.layout.track, null);
            View view4 = inflater.inflate(R.layout.genre, null);
            View view5 = inflater.inflate(R.layout.playlist, null);

            // Musiclibrary Screen
            ListView artistView = (ListView) findViewById(R.id.artistList);
            if (artistView == null) {
                artistListView = (ListView) view1.findViewById(R.id.artistList);
            } else {
                artistListView = (ListView) findViewById(R.id.artistList);
            }
            ListView albumView = (ListView) findViewById(R.id.albumList);
            if (albumView == null) {
                albumListView = (ListView) view2.findViewById(R.id.albumList);
            } else {
                albumListView = (ListView) findViewById(R.id.albumList);
            }
            ListView trackView = (ListView) findViewById(R.id.trackList);
            if (trackView == null) {
                trackListView = (ListView) view3.findViewById(R.id.trackList);
            } else {
                trackListView = (ListView) findViewById(R.id.trackList);
            }

            // The all-shuffle header is row 0 of the track list, which is why context positions
            // are shifted by one. It is added here, before setupListViews sets the adapter.
            allShuffleHeader = getLayoutInflater().inflate(R.layout.trackallshuffle, null);
            TextView allshuffletext = (TextView) allShuffleHeader.findViewById(R.id.AllShuffle);
            allshuffletext.setText(R.string.musiclibrary_allshuffle);
            LinearLayout allshufflerow = (LinearLayout) allShuffleHeader.findViewById(R.id.TrackAllShuffle);
            allshufflerow.setOnClickListener(new ShuffleAllClickListener(MusicLibraryActivity.this));
            trackListView.addHeaderView(allShuffleHeader, null, true);

            ListView genreView = (ListView) findViewById(R.id.genreList);
            if (genreView == null) {
                genreListView = (ListView) view4.findViewById(R.id.genreList);
            } else {
                genreListView = (ListView) findViewById(R.id.genreList);
            }
            ListView playlistView = (ListView) findViewById(R.id.playList);
            if (playlistView == null) {
                playlistListView = (ListView) view5.findViewById(R.id.playList);
            } else {
                playlistListView = (ListView) findViewById(R.id.playList);
            }

            viewList.add(albumListView);
            viewList.add(artistListView);
            viewList.add(trackListView);
            viewList.add(genreListView);
            viewList.add(playlistListView);

            TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, viewList);
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            // With five pages, a limit of five keeps every list view attached while the user
            // swipes.
            viewPager.setOffscreenPageLimit(5);

            waitDialog = new ProgressDialog(context);
            waitDialog.setMessage(context.getResources().getString(R.string.musiclibrary_wait));
            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitDialog.setCancelable(false);
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // When connected, only the non-cancelable spinner is shown and initializeLibrary is
            // not called here. Otherwise the load starts at once with isLoading set.
            if (BaseActivity.getController().isConnected()) {
                waitDialog.show();
            }
            else {
                isLoading = true;
                initializeLibrary();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo roInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        contextViewId = v.getId();
        // The track list carries the all-shuffle header at row 0, so one is subtracted to turn a
        // row position into a trackItems index. Row 3 becomes index 2, and the header itself gives
        // -1. The other lists have no header, so their handlers add the one back.
        contextPosition = roInfo.position - 1;
        // Play and Add are offered on every list except playlists.
        if (contextViewId != playlistListId) {
            menu.add(0, 1, 0, context.getResources().getString(R.string.playlist_play));
            menu.add(0, 2, 0, context.getResources().getString(R.string.playlist_add));
        }

        // Rename, delete and delete-all appear only when the playlist directory lists at least one
        // file.
        if (contextViewId == playlistListId) {
            File sampleDirectory1 = new File(PLAYLIST_DIR + "/");
            File[] fileList1 = sampleDirectory1.listFiles();
            if (fileList1 != null && fileList1.length != 0) {
                menu.add(0, 4, 0, context.getResources().getText(R.string.playlist_rename));
                menu.add(0, 5, 0, context.getResources().getText(R.string.playlist_delete));
                menu.add(0, 6, 0, context.getResources().getText(R.string.playlist_deleteall));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The titles double as identifiers: onOptionsItemSelected matches these exact strings, so
        // a rename must change both places.
        menu.add("Set up");
        menu.add("All Song Analyze Start");
        menu.add("All Song Analyze Stop");
        menu.add("Dlete DB (Test)");
        return true;
    }

    @Override
    public void onDestroy() {
        // app is null when onCreate redirected because of missing theme data.
        if (app != null) {
            app.setEffectLevel(savedTabIndex);
        }
        // The callbacks close each cursor they read, so loaders kept across a rotation would hand
        // the new screen closed cursors; they are released here and load afresh.
        for (int id = 0; id <= 3; id++) {
            getLoaderManager().destroyLoader(id);
        }
        isResumed = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch compares the title with the literal used in onCreateOptionsMenu.
        if (item.getTitle() == "Set up") {
            startActivity(new Intent(this, SetupActivity.class));
        } else if (item.getTitle() == "All Song Analyze Start") {

            progressDialog.setProgress(0);
            progressDialog.setTitle("Extracting music feature...");
            progressDialog.setMessage("All Music Analyze");
            progressDialog.show();
            // Progress arrives through updateProgress, and onTaskFinished with id 0 dismisses the
            // bar.
            app.startSeeking();
        } else if (item.getTitle() == "All Song Analyze Stop") {
            app.stopSeeking();
        } else if (item.getTitle() == "Dlete DB (Test)") {
            app.clearDatabase();
        }
        else if (item.getItemId() == android.R.id.home) {
        	app.setSeekPosition(100);
            startActivity(new Intent(this,PortalActivity.class));
            this.finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        // app holds this activity only between onResume and onPause.
        app.setMusicLibraryActivity(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setMusicLibraryActivity(this);
        // The page index is re-read and re-sent on every resume.
        app.setSeekPosition(app.getRepeatMode());

        // In the unconnected case onCreate has already run initializeLibrary, so even the first
        // resume sends message 2. When connected, the flag stays true until the deferred load
        // runs.
        if (shouldOpenPlayer == false) {
            AppLog.debug("MusicLibraryActivity", "onResume ------ initializeMusicLibrary");
            callback.sendEmptyMessage(2);
        }

        // Every resume also requests a refresh with message 3.
        requestRefresh();
    }
}
