package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

public class TrackInAlbumActivity extends BaseActivity {	

	/**
	 * top bar views
	 */
	LinearLayout toolbar;
	ImageButton backButton;
	ImageButton appIconButton;
	LinearLayout toolbarBackground;
	TextView titleText;

	/**
	 * add playlist button
	 */
	ImageButton addButton;

	/** track list view */
	private ListView trackList;

	/** current application object */
	BTAppApplication app = null;

	/** track info list */
	List tracks = new ArrayList();

	/** select track info for current album */
	String selection = "album=?";

	/** select track info for current album */
	String[] selectionArgs = null;

	/** current track index in {@link #tracks} */
	int trackIndex = 0;

	/** number of tracks loaded by {@link RefreshTask} */
	int trackCount = 0;

	/**
	 * id of the view the context menu was opened on
	 */
	private int contextViewId = 0;

	/**
	 * selected track index
	 */
	private int selectedPosition = 0;

	/**
	 * layout inflater
	 */
	private LayoutInflater inflater = null;

	/**
	 * dialog view for create playlist
	 */
	View dialogView = null;

	/** activity context */
	private Context context4 = null;

	/** save the playlist name */
	String playlistName = null;

	/** progress dialog */
	private ProgressDialog progressDialog = null;

	/**
	 * store all the track path
	 */
	String[] selectedPaths = null;

	/** playlist directory */
	public static final String playlistDir = Environment.getExternalStorageDirectory()
	        + "/PIONEER/BTAPP/PLAYLIST";


	/**
	 * The Handler binds to the thread that constructs the activity, which is the main thread.
	 */
	Handler handler = new Handler();
	Runnable refreshRunnable = new RefreshTask(this);


	/**
	 * get the new playlist name by checking the existing playlists in playlist dir
	 *
	 * @return new playlist name
	 */
	private String generatePlaylistName() {

		/** existing playlist file list */
	    File[] files = new File(playlistDir).listFiles();
	    // the playlist dir may not exist yet
	    if (files == null) {
	    	// listFiles returns null when the directory is missing or unreadable. Treating that as
	    	// empty makes the first candidate name win.
	    	files = new File[0];
	    }

		/** existing playlist name list for checking same name */
	    String [] existingNames = new String[files.length];

	    // set file name to array
		for (int i = 0; i < files.length; i++) {
			// remove file name suffix, and set to array
			existingNames[i] = files[i].getName().replaceAll(".m3u" , "");
		}

		// Candidates are tried from 0 to 999, and the first one not already used is returned. If
		// all 1000 are taken, the result is "". The prefix comes from the playlist_new string.
		for (int count = 0; count < 1000; count++) {

			// get the prefix of new playlist name
			String playlistName = (String) context4.getResources().getText(R.string.playlist_new);

			/** the suffix of new playlist name with the format 00~999, etc "New00" */
			String playlistCount = "";

			// Only single digits are padded: 7 becomes "07", 42 stays "42" and 123 stays "123".
			if(count < 10) {
				playlistCount = String.format("%02d", count);
			}else {
				playlistCount = String.format("%d", count);
			}
			// generate the new playlist name
			String newPlaylistName = playlistName + playlistCount;

			// check for duplicated with existing names
			int i = 0;
			// The match is exact and case-sensitive. i reaches existingNames.length only when
			// nothing matched.
			for (i = 0; i < existingNames.length; i++) {
				if(newPlaylistName.compareTo(existingNames[i]) == 0)
					// if there is duplicated name, add count and try next name
					break;
			}
			// if there is no duplicated name, set generated name to default
			if(i == existingNames.length)
				return newPlaylistName;
		}

		// no free name found
		return "";
	}

	/**
	 * Create and show a Dialog for create playlist
	 */
	final void showCreatePlaylistDialog() {

		// create dialog object
		inflater = LayoutInflater.from(context4);
		// A fresh view is inflated on each call, so the edit box always starts with a newly
		// generated name.
		dialogView = inflater.inflate(R.layout.editplaylistdialog, null);
		EditText playlistNameEdit = (EditText)dialogView.findViewById(R.id.dialog_edit);
		// set default name to edit text
		playlistNameEdit.setText(generatePlaylistName());
		// select all of the playlist name
		playlistNameEdit.selectAll();

		// show the software keyboard
		final InputMethodManager inputMethodManager = (InputMethodManager) TrackInAlbumActivity.this.getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(playlistNameEdit,0);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context4);
		// set the dialogs title and icon
		dialog.setTitle(context4.getResources().getString(R.string.playlist_create));
		dialog.setIcon(android.R.drawable.ic_menu_edit);
		// set the view
		dialog.setView(dialogView);

		// set button and action
		dialog.setPositiveButton(context4.getResources().getString(R.string.ok),
				new ConfirmPlaylistListener(this,inputMethodManager));
		dialog.setNegativeButton(
				context4.getResources().getString(R.string.cancel), new CancelPlaylistListener(this));

		dialog.create();
		dialog.show();
	}

	/**
	 * Create and show a Dialog for choose playlist
	 */
	final void showPlaylistChooser() {

		// get existing playlist file list
		File pdir = new File(playlistDir + "/");
		 // listFiles returns null if the directory is missing. The context menu offers the
		 // existing-playlist choice only after it has found at least one file.
		 File[] files = pdir.listFiles();
		// existing playlist name list
		String[] fileName = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			// remove file name suffix, and set to array
			fileName[i] = files[i].getName().replaceAll(".m3u" , "");
		}

		// new the playlist chosen dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(context4);
		// show existing playlist
		dialog.setTitle(context4.getResources().getString(R.string.playlist_select));
		// files and fileName share the same order, so a chosen index maps straight back to its
		// file.
		dialog.setItems(fileName, new PlaylistChooserListener(this,files,fileName)).show();
	}

	/**
	 * Create and write a playlist file
	 */
	 final void writePlaylistFile() {

		// if the playlist dir is not exist, create it
		File plistDir = new File(playlistDir + "/");
		// mkdirs also creates the missing parent folders.
		if (!plistDir.exists()) {
			plistDir.mkdirs();
		}

		// file variable
		File playlist;
		// there is playlist name
		if (playlistName != null) {
			// A null name falls back to sample.m3u.
			playlist = new File(playlistDir + "/" + playlistName + ".m3u");
		}else {
			// there is no playlist name, set default name
			playlist = new File(playlistDir + "/" + "sample" + ".m3u");
		}

		// check if there is already a playlist file
		if (!playlist.exists()) {
			// there is no file, create the new file and write data to it
			try {
				// Append mode with explicit UTF-8. One line is written per added track.
				FileOutputStream fos = new FileOutputStream(playlist, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
				BufferedWriter bw = new BufferedWriter(osw);

				// selectedPosition is set in onCreateContextMenu. The line written is the track's
				// folder name.
				String trackName = ((TrackInfo) tracks.get(selectedPosition)).getFolderName();
				bw.write(trackName + "\n");

				bw.flush();
				bw.close();
			} catch (Exception ex) {
			}
		}else {
			// there is already playlist file, add a value to the end
			FileWriter fw;
			try {
				// FileWriter uses the platform default charset, which is UTF-8 on Android. It
				// appends to the existing file.
				fw = new FileWriter(playlist, true);
				// add new data (track name) to last line
				String trackName = ((TrackInfo) tracks.get(selectedPosition)).getFolderName();
				fw.write(trackName + "\n");
				fw.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * initialize the toolbar menu
	 */
	private void initToolbar() {

		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
		backButton.setOnClickListener(new AlbumBackListener(this));
		appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
		appIconButton.setOnClickListener(new AlbumAppIconListener(this));

		toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
		titleText = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
		// selectionArgs must already be filled in. onCreate sets it from the "albumName" extra
		// before calling initToolbar.
		titleText.setText(selectionArgs[0]);

		titleText.setOnClickListener(new AlbumTitleClickListener(this));

		addButton = (ImageButton) toolbar.findViewById(R.id.toolbar_item3_button);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AddPlaylistListener(this));
	}

	/**
	 * Load toolbar background and default album jacket
	 */
	private void loadBackgrounds() {

		// get settings
		String colorCode = BaseActivity.getController().getAppThemeName();
		File baseDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation" + "_" + colorCode);


		// load background fill
		File bg = new File(baseDir, "region_fill.png");
		final Bitmap bgBitmap = BitmapFactory.decodeFile(bg.getAbsolutePath());
		Drawable bgDrawable = new BitmapDrawable(getResources(), bgBitmap);
		toolbarBackground.setBackground(bgDrawable);

		//load album jacket
		File jacketFile = new File(baseDir, "fy14_btapp_android_p_228.png");
		final Bitmap jacketBitmap = BitmapFactory.decodeFile(jacketFile.getAbsolutePath());
		// This is kept for loadAlbumJacket. It must be assigned before loadAlbumJacket runs.
		placeholderJacket = new BitmapDrawable(getResources(), jacketBitmap);


	}

	/** default album jacket, shown when the track has no embedded picture */
	private Drawable placeholderJacket;
	public void loadAlbumJacket() {
		// Only the first track of the album is used to look for an embedded picture.
		Cursor cursorTrack = getContentResolver().query(AudioMediaContract.mediaUri,
				new String[] {"_data"},
				selection,
				selectionArgs, null);
		// An album whose rows are gone shows the default jacket.
		if (!cursorTrack.moveToFirst()) {
			cursorTrack.close();
			((ImageView) findViewById(R.id.TrackInAlbumJacket)).setBackgroundDrawable(placeholderJacket);
			return;
		}
		String trackPath = cursorTrack.getString(cursorTrack.getColumnIndex("_data"));
		cursorTrack.close();
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(trackPath);
		byte[] picture = null;
		picture = mmr.getEmbeddedPicture();
		BitmapUtils.releaseRetriever(mmr);
		ImageView trackInAlbumjacket = (ImageView) findViewById(R.id.TrackInAlbumJacket);
		if (picture != null) {
			// If the embedded bytes cannot be decoded, the image view is left unchanged and no
			// placeholder is shown.
			Bitmap empty = BitmapFactory.decodeByteArray(picture, 0, picture.length);

			// skip if the picture can't be decoded
			if (empty != null) {
				trackInAlbumjacket.setImageBitmap(empty);
			}
		} else {
			trackInAlbumjacket.setBackgroundDrawable(placeholderJacket);
		}
	}

	/**
	 * update progress value in progress dialog
	 *
	 * @param progress progress value
	 */
	public void updateProgress(int progress) {

		// progressDialog is created only at the end of onCreate by showProgressDialog. Progress
		// updates before that point have no dialog.
		progressDialog.setProgress(progress);

	}

	/**
	 * close progress dialog when <code>progressStatus</code> is 0
	 *
	 * @param  progressStatus value indicating whether progress dialog is finished or still progressing
	 * @param  errorMessage   error message while progress is not finished normally
	 */
	public void onTaskStatus(int progressStatus, String errorMessage) {

		// Status 0 means the task has finished. Any other value leaves the dialog open.
		if (progressStatus == 0) {
			progressDialog.dismiss();
		}

	}

	/**
	 * create progress dialog used while adding music to playlist
	 */
	public void showProgressDialog(){

		// create dialog
		progressDialog = new ProgressDialog(context4);
		// set style to horizontal
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Set cancel button, and its action
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new ProgressCancelListener(this));
		// Sets whether this dialog is cancelable with the BACK key.
		progressDialog.setCancelable(false);
	}

	/**
	 * Set up {@link #trackList} for showing track list.
	 */
	public void setupTrackList() {

		trackList = (ListView) findViewById(R.id.trackInAlbumList);

		/** list data adapter */
		TrackListAdapter adapter
				= new TrackListAdapter(this, 0, tracks);

		trackList.setAdapter(adapter);
		trackList.setOnItemClickListener(new AlbumTrackClickListener(this));

		// for long click event
		registerForContextMenu(trackList);

	}

	/**
	 * process the menu item that user selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean b = false;

		switch (item.getItemId()) {
			case 1:
				// The adapter position is the index into tracks.
				int selectedTrackIndex = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
				app.setCurrentIndex(selectedTrackIndex);

				if (tracks != null) {
					// The copy gives the app its own list. Later changes to tracks do not reach
					// it.
					CopyOnWriteArrayList  tracks4 = new CopyOnWriteArrayList(tracks);
					app.setTrackList(tracks4);
				}
				if(selectedPaths != null) {
					app.setTrackNames(selectedPaths);
					app.setTrackUris(selectedPaths);
				}

                // When getDuration() returns 1, shuffle is set up from the chosen index and the
                // current index is reset to 0.
                if (app.getDuration() == 1) {
					app.setShuffleMode(true, selectedTrackIndex);
					app.setCurrentIndex(0);
        		}
				
			    // Player mode 0 opens PlayerActivity. Every other value opens TempoPlayerActivity.
			    Class playerActivity = app.getPlayerMode() == 0 ? PlayerActivity.class
	                    : TempoPlayerActivity.class;
	            Intent intent = new Intent(this, playerActivity);
	            startActivity(intent);
				
				b = true;
				break;
			case 2:
				// check if there is already playlist file in playlist dir
				File file = new File(playlistDir + "/");
				// A missing directory gives null and is treated like an empty one, so the create
				// dialog opens.
				File[] fileList = file.listFiles();
				// there is no playlist file in playlist dir
				if (fileList == null || fileList.length == 0) {
					// show create new playlist dialog
					showCreatePlaylistDialog();
				}
				else {
					// There is already a playlist file, choose an existing or a new one.
					CharSequence[] item2 =	{context4.getResources().getText(R.string.playlist_exist),
							context4.getResources().getText(R.string.playlist_new)};
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					// show add to set
					dialog.setTitle(context4.getResources().getString(R.string.playlist_add));
					dialog.setItems(item2, new PlaylistAddChoiceListener(this)).show();
				}
				b = true;
				break;

		default:
			b = super.onContextItemSelected(item);
			break;
		}
		return b;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.trackinalbum);

		context4 = this;
		app = (BTAppApplication) getApplication();
		// This is repeated in onResume, so the value is reapplied whenever the activity returns.
		app.setSeekPosition(5);

		Intent intent = getIntent();
		selectionArgs = new String[1];
		selectionArgs[0] = intent.getStringExtra("albumName");

		getActionBar().hide();

		initToolbar();

		loadBackgrounds();
		
		// The main thread pauses 1000 ms after starting TrackLoadRunnable. setupTrackList then
		// passes the current tracks list to the adapter.
		new Thread(new TrackLoadRunnable(this)).start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e2) {
		}

        // This must follow loadBackgrounds, which sets placeholderJacket, and follow the
        // selectionArgs setup.
        loadAlbumJacket();
		setupTrackList();
		// create progress dialog
		showProgressDialog();
	}

	/**
	 * create context menu when long click on the track
	 */
	@Override
	public void onCreateContextMenu(
			ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// get
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// save the view id
		contextViewId = v.getId();

		// save the current selected track index (trackList)
		selectedPosition = info.position;

		// add menu item to context menu
		// 1: play
		// 2: add track to play list
		menu.add(0, 1, 0,
				context4.getResources().getString(R.string.playlist_play));
		// Item ids 1 and 2 must match the cases in onContextItemSelected.
		menu.add(0, 2, 0,
				context4.getResources().getString(R.string.playlist_add));

	}

	@Override
	public void onDestroy() {

		app.setEffectLevel(5);

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The app holds a reference to this activity only between onResume and onPause.
		app.setTrackInAlbumActivity(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		app.setSeekPosition(5);
		app.setTrackInAlbumActivity(this);
	}


}
