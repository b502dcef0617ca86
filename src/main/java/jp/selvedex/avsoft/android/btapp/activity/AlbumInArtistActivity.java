/*
 * Lists the albums for one artist and lets a long-pressed row be played or added to an .m3u
 * playlist. The artist name arrives in the "artistName" intent extra and titles a themed toolbar.
 * onCreate builds the toolbar, starts LoadTracksTask on a background thread, waits a second, binds
 * tracks to an AlbumAdapter, then prepares a progress dialog. onCreateContextMenu records the
 * pressed row in selectedPosition, which the context item handlers and addTracksToPlaylist read
 * later. A playlist is picked through showPlaylistChooser or showNewPlaylistDialog and their
 * listener classes, which receive this activity, and addTracksToPlaylist writes to the file named
 * by playlistName.
 */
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

public class AlbumInArtistActivity extends BaseActivity 
	{
	    BTAppApplication app = null	;
		List<TrackInfo> tracks = new ArrayList<>();
		/**
		 * One-element array whose index 0 holds the artist name from the intent; it must be filled
		 * before initToolbar reads it for the title.
		 */
		String nameArgs[] = null; 
		/**
		 * Start index for updateTask's title scan; nothing in this class changes it from 0, so the
		 * scan covers the whole list.
		 */
		int firstIndex = 0;
		int lastIndex = 0;
		private int spareIndex = 0;
		/**
		 * Row index of the last long-pressed list item; it stays 0 until a context menu has been
		 * opened.
		 */
		private int selectedPosition = 0;
		private LayoutInflater inflater = null;
		View dialogView = null;
		private Context context2 = null;
		/**
		 * Base name of the playlist file, without ".m3u"; while it is null, addTracksToPlaylist
		 * writes to sample.m3u instead.
		 */
		String playlistName = null;
		String pendingName;
	
		LinearLayout toolbarLayout;
		ImageButton backButton;
		ImageButton appIconButton;
		LinearLayout backgroundLayout;
		TextView titleText;
		ImageButton item3Button;
		private Drawable headerDrawable;
		
		/**
		 * The library's playlist folder, so that albums added here show in its playlist tab.
		 */
		public static final String PLAYLIST_DIR = MusicLibraryActivity.PLAYLIST_DIR;
		
		/**
		 * The name field starts with a default name. The inflated view is stored in the dialogView
		 * field, so it stays reachable after this method returns, and both the OK and cancel
		 * listeners are given this activity.
		 */
		final void showNewPlaylistDialog() {
			inflater = LayoutInflater.from(context2);
			dialogView = inflater.inflate(R.layout.editplaylistdialog, null);
			EditText editText = (EditText)dialogView.findViewById(R.id.dialog_edit);
			editText.setText("新規プレイリスト");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context2);
			AlertDialog.Builder alertBuilder = alertDialogBuilder.setTitle("新規プレイリストを作成");
			alertBuilder.setIcon(android.R.drawable.ic_menu_edit);
			alertBuilder.setView(dialogView);
			alertBuilder.setPositiveButton("ok", new AlbumRenameDialogListener(this));

			//キャンセルしたとき 何もしない 
			alertBuilder.setNegativeButton("cancel", new AlbumDialogDismissListener(this));
			AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();
		}
	    Handler handler = new Handler();
	    /**
	     * Each run reloads tracks from the application and looks from firstIndex for a title
	     * ending with the current title. On the first match it invalidates the list view so it
	     * redraws, then stops scanning; the "none" title skips the scan but still reposts.
	     */
	    Runnable updateTask = new Runnable() {
	 	    public void run() {
	   		   tracks = app.getTrackList();
	   		   if(tracks==null || tracks.size() == 0){
	   			  return;
	   		   }else{
	  			if(!app.getCurrentTitle().equals("none")){
	  				for(int i=firstIndex; i < tracks.size();i++){
	  					TrackInfo item = tracks.get(i);
	  					if(item.getTitle().endsWith(app.getCurrentTitle())){
	  						View track = findViewById(R.id.albumInArtistList);
	  				        track.invalidate();
	  				        break;
	  					}
	  				}
	 	    	     }
	   		   }
	 	       // Reached only when the list had entries; a null or empty list returns above, so
	 	       // the polling ends for good.
	 	       handler.postDelayed(this, 500);
	 	    }
	    };
		String extraNames[] = null; 
		Runnable loadRunnable = new AlbumInArtistLoader(this);
		
		
		/**
		 * Loads two images from a per-theme folder under the app's files directory; for example,
		 * theme name "blue" gives files/ColorVariation/ColorVariation_blue/region_fill.png.
		 * BitmapFactory.decodeFile returns null for a missing or undecodable file, and the
		 * drawable is built from whatever it returns.
		 */
		private void applyThemeImages(){
			// 選択されたIDを取得
			String id = BaseActivity.getController().getAppThemeName();
			File folder = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation"+ "/" + "ColorVariation_" + id);
		
			File bgImage_toolbar = new File(folder, "region_fill.png");
			Bitmap bgBitmap = BitmapFactory.decodeFile(bgImage_toolbar.getAbsolutePath());
			BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bgBitmap);
			// backgroundLayout must already be looked up, which initToolbar does before calling
			// this method.
			backgroundLayout.setBackground(bgDrawable);
			
			File headerImage_toolbar = new File(folder, "fy14_btapp_android_p_176.png");
			Bitmap headerBitmap = BitmapFactory.decodeFile(headerImage_toolbar.getAbsolutePath());
			// The header image is kept in headerDrawable rather than applied to a view here.
			headerDrawable = new BitmapDrawable(context2.getResources(), headerBitmap);
		}
		
		
	    /**
		 * ツールバーの初期化
		 */
		private void initToolbar(){
			//ツールバーを標示	
			toolbarLayout = (LinearLayout) findViewById(R.id.toolbar);
					
			//戻るボタン設定
			backButton = (ImageButton)toolbarLayout.findViewById(R.id.toolbar_back_button);
			backButton.setOnClickListener(new AlbumInArtistBackListener(this));
			
			//アプリ起動ボタン設定
			appIconButton = (ImageButton)toolbarLayout.findViewById(R.id.toolbar_appicon);
			appIconButton.setOnClickListener(new AlbumCloseListener(this));
			
			// 背景レイアウト
			backgroundLayout = (LinearLayout)findViewById(R.id.toolbar_background);
		
			//トオグル表示用設定
			titleText = (TextView)toolbarLayout.findViewById(R.id.toolbar_title_text);
			// Relies on onCreate having filled nameArgs before it calls initToolbar; a missing
			// extra leaves nameArgs[0] null.
			titleText.setText(nameArgs[0]);
			titleText.setOnClickListener(new AlbumInArtistBackClickListener(this));
			
			//アイタム3ボタン
			item3Button = (ImageButton)toolbarLayout.findViewById(R.id.toolbar_item3_button);
			// The shared toolbar layout's item3 button is switched to visible for this screen.
			item3Button.setVisibility(View.VISIBLE);
			item3Button.setOnClickListener(new AlbumPlayClickListener(this));
			
			// 背景設定
			applyThemeImages();
		}
		
		/**
		 * Builds a horizontal-bar dialog without showing it; the context item with id 3 is what
		 * shows it. Back cannot dismiss it, so it closes through onProgressDone or its Cancel
		 * button, which also asks the application to stop seeking.
		 */
		public void showProgressDialog(){
			progressDialog = new ProgressDialog(context2);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					app.stopSeeking();
				}
			});
			progressDialog.setCancelable(false);
		}
		
		/**
		 * progressDialog is null until showProgressDialog runs, and onCreate calls that last, so
		 * callers must come after onCreate.
		 */
		public void updateProgress(int progress){
			progressDialog.setProgress(progress);
		}
		
		/**
		 * Only result 0 dismisses the dialog; any other code leaves it on screen.
		 */
		public void onProgressDone(int result, String playlist){
			switch(result){
			case 0:
				//完了
				progressDialog.dismiss();
				break;
			}
		}
		private ProgressDialog progressDialog = null;

		/**
		 * The adapter gets the list object that tracks refers to at this call; assigning a new
		 * list to the tracks field later, as updateTask does, does not change the adapter's list.
		 */
		public void initList() {
			//リスナーをセットする
			ListView list = (ListView)findViewById(R.id.albumInArtistList);
			AlbumAdapter trackAdapter = new AlbumAdapter(this, 0, tracks);
			list.setAdapter(trackAdapter);
			
			list.setOnItemClickListener(new AlbumClickListener(this));


			// Registration makes a long press on a row call onCreateContextMenu.
			registerForContextMenu(list);
		}
		


		@Override
		public boolean onContextItemSelected(MenuItem item) {

		    // Item ids come from onCreateContextMenu, which adds ids 1 and 2; any other id goes to
		    // the superclass.
		    switch(item.getItemId()){
		    
		    //#0 再生
			case 1:
				// The player of the mode chosen on the portal, as the toolbar's item3 opens it.
				Intent intent = new Intent(this, app.getPlayerMode() == 0 ? PlayerActivity.class : TempoPlayerActivity.class);
				startActivity(intent);
				return true;
				
	        case 2:
	            // アラートダイアログ生成し、アイテムをセット
	           String[] items={"既存プレイリスト", "新規プレイリスト"};
	           AlertDialog.Builder builder = new AlertDialog.Builder(this);
	           builder.setTitle("プレイリストに追加");
	           builder.setItems(items, new AlbumMenuListener(this));		               

	           // 表示
	           AlertDialog dialog = builder.create();
	           dialog.show();
	        	return true;
	    
	        //音声特征抽出
	        case 3:
				// Shows the dialog built by showProgressDialog, with the title of the track at
				// selectedPosition as its message.
				progressDialog.setTitle("Extracting music feature...");
				progressDialog.setMessage(tracks.get(selectedPosition).getTitle());
				progressDialog.show();
	            return true;

	        default:
	        	return super.onContextItemSelected(item);
		    }


		}
		

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{	
			super.onCreate(savedInstanceState);
			setContentView(R.layout.albuminartist);
			context2 = this;
			app = (BTAppApplication)getApplication();
			// onResume sets the same value again, so it holds each time this screen returns.
			app.setSeekPosition(6);

			Intent intent = getIntent();
	   	    nameArgs = new String[1];
	   	    // getStringExtra returns null when the caller did not put "artistName".
	   	    nameArgs[0] = intent.getStringExtra("artistName");
	   	 
	   	 	//AndroidActionBar非表示になります.
		    getActionBar().hide();
		    
	   	    initToolbar();
	   		// After LoadTracksTask starts, the UI thread sleeps for one second before initList
	   		// binds tracks; an interrupt ends the wait early and is ignored.
	   		new Thread(new LoadTracksTask(this)).start();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			} 
			this.initList();
		
			
			// Created after the list, so progressDialog is still null while initToolbar and
			// initList run.
			showProgressDialog();
		}
		
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			// The long-pressed row is the album the context items work on.
			selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			// Ids 1 and 2 are the cases that onContextItemSelected handles; the titles come from
			// string resources.
			menu.add(0, 1, 0, getResources().getString(R.string.playlist_play));
			menu.add(0, 2, 0, getResources().getString(R.string.playlist_add));
		}
		
		@Override
		public void onPause()
		{
			super.onPause();
			// Paired with onResume: the application's reference to this screen is cleared whenever
			// it leaves the foreground.
			this.app.setAlbumInArtistActivity(null);
		}
		@Override
	    public void onResume()
		{
			super.onResume();
			this.app.setAlbumInArtistActivity(this);
			app.setSeekPosition(6);
		}
		
		final void showPlaylistChooser(){
			 
			 // listFiles returns null when the folder is missing or is not a directory, which the
			 // next line turns into an empty list.
			 File[] listed = new File(AlbumInArtistActivity.PLAYLIST_DIR).listFiles();
			 // プレイリストフォルダが無い場合は空の一覧
			 final File[] pl = (listed != null) ? listed : new File[0];
			 final String[] str = new String[pl.length];
		     for (int i=0; i<pl.length; i++){
		    	 // Drops the extension for display, e.g. "rock.m3u" shows as "rock"; pl and str
		    	 // stay parallel, so the listener can map a tapped index back to its file.
		    	 str[i]=pl[i].getName().replaceAll(".m3u", "");
		      }
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context2);
			alertDialogBuilder
			        .setTitle("プレイリスト選択")
			        .setItems(str, new AlbumFileSelectListener(this, pl, str)).show();  
		}
		
		/**
		 * Appends every music file of the selected row's album to the chosen .m3u file, one path
		 * per line, ordered by the MediaStore "track" column. Rows with is_music 0 are skipped,
		 * and a write that throws is dropped while the loop moves on to the next row.
		 */
		final void addTracksToPlaylist(){
			File dir = new File(PLAYLIST_DIR);
			if(!dir.exists()){
				// mkdir creates only the last folder level.
				dir.mkdir();
			}
			File file = null;
			// For example, playlistName "Drive" gives PLAYLIST_DIR/Drive.m3u.
			if(playlistName != null){
				file = new File(PLAYLIST_DIR + "/" + playlistName + ".m3u");
			}else{
				file = new File(PLAYLIST_DIR + "/" + "sample.m3u");
			}
			
			String where = "album=?";
			// The album of the long-pressed row selects the rows, so tracks must hold more than
			// selectedPosition entries.
			String[] selectionArgs = {tracks.get(selectedPosition).getAlbum()};

			Cursor cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
							"is_music",
							"_data",
							}, where, selectionArgs, "track");
			if(cursor != null){
				// On an empty result isAfterLast is true at once, so no line is written and the
				// file is not created.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
			    	if(cursor.getInt(cursor.getColumnIndex("is_music")) != 0){
						String sdPath = cursor.getString(cursor.getColumnIndex("_data"));
						// Only the first path written to a new file goes through the explicit
						// UTF-8 writer; once the file exists, later rows append through FileWriter
						// with the platform default charset.
						if(!file.exists()){
							try{
								FileOutputStream fos = new FileOutputStream(file, true);
						        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
						        BufferedWriter bw = new BufferedWriter(osw);
						        bw.write(sdPath + "\n");
							    bw.flush();
							    bw.close();
							}catch(Exception e){
								
							}
						}else{
				            try {
								FileWriter fw = new FileWriter(file, true);
								fw.write(sdPath + "\n");
								fw.close();
							} catch (Exception e) {
							}
						}
					}
					// The cursor advances outside the is_music test, so non-music rows are passed
					// over rather than revisited.
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
	}
