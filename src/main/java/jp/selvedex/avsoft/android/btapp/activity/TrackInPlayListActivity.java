/*
 * Shows the tracks of one playlist file, whose path and title arrive in the "PlayListPath" and
 * "PlayListTitle" extras. onCreate hides the action bar and builds the themed toolbar.
 * rewritePlaylistFile then collects the lines naming existing files into existingTracks, rewriting
 * the file if any non-empty line names a missing file. After that a PlayListTrackUpdater thread
 * starts, onCreate waits one second, and the list is bound. A long press offers play, which hands
 * the tracks to BTAppApplication and opens a player screen, or removal. Removal drops the entry
 * from both lists, rewrites the file, closes the screen when nothing is left, and sends message 0
 * to completionHandler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.R;

public class TrackInPlayListActivity extends BaseActivity {
	public static final String playlistDirectory	= Environment.getExternalStorageDirectory() + "/PIONEER/STEEZ/PLAYLIST";
	BTAppApplication app = null;

    private int contextViewId = 0;					// 最後に Context Menu をポップアップさせたビューの id
    /**
     * Set in onCreateContextMenu and read by removeTrack to find the row to delete.
     */
    private int contextPosition = 0;				// 最後に Context Menu をポップアップさせたポジション

    // 作成用ダイアログ
    private LayoutInflater inflater					= null;
    private View rootView 						= null;
    private Context context6						= null;
    private String pendingLabel 					= null;

    /**
     * tracks holds TrackInfo rows for the list, and existingTracks holds path strings from the
     * file. removeTrack removes one entry from each so the two stay in step.
     */
    List tracks                                  	= new ArrayList();
    /**
     * Filled by rewritePlaylistFile in file order, and only with paths of files that exist;
     * updateTrackCount shows its size.
     */
    List existingTracks 							= new ArrayList();
    
    /**
     * Selects MediaStore rows by their file path in the DATA column.
     */
    String selection 								= MediaStore.Audio.Media.DATA + "=?";
    
    private TextView trackCountView;
    PlayingListAdapter trackAdapter;
    
    private String playlistPath                    	= null;
    private String playlistTitle                    = null;
    /**
     * When not null, this array is given to the app as both the track names and the track URIs.
     */
    String[] trackPaths                            	= null;
    
    // Toolbar
    LinearLayout toolbar;
    ImageButton backButton;	
    ImageButton appIconButton;
    ImageButton item3Button;
    
    LinearLayout toolbarBackground;
    TextView titleText;
    
    Handler handler = new Handler();
    /**
     * This plain Handler is replaced in onCreate by a PlayListHandler. removeTrack sends its
     * message to whichever handler is current.
     */
    private Handler completionHandler = new Handler();
    Runnable refreshTask = new PlayListTrackLoader(this);
    
    // ファイルが存在しているか調べる メソッド
	private boolean isExistingFile(String path) {
		// Returns true only for a non-null, non-empty path naming a file that exists; the null
		// that readLine returns at end of file therefore gives false.
		boolean ret = false;

		if( path != null && path.length() != 0 ) {
			File f = new File( path );
			if( f.exists() ) {
				ret = true;
			}
		}
		return ret;		
	}
	
    // タイトルをセットする
    private void setupTitle()
    {
        TextView roleName = (TextView)findViewById(R.id.AlbumName);
        roleName.setText(playlistTitle);
        roleName.setSingleLine();
        roleName.setFocusableInTouchMode(true);
        roleName.setEllipsize(TextUtils.TruncateAt.END);
    }

    // 存在しないトラックがあればプレイリストファイルを書き直す
	private void rewritePlaylistFile() {
		boolean invalidTrackExists = false;
        BufferedReader bReader = null;
        
        // Nothing is read or rewritten when the PlayListPath extra is missing.
        if(playlistPath != null){
        	try {
        	    FileReader fis = new FileReader(playlistPath);
        	    bReader = new BufferedReader(fis);
        	    
        	    // The first line is read before the loop, and each pass reads the next one. For
        	    // example, with "a\nmissing\n" where only a exists, a is added, "missing" sets the
        	    // flag, and the final null ends the loop without effect. Blank lines never set the
        	    // flag.
        	    String nextline = bReader.readLine();
        		if( isExistingFile( nextline ) ) {
        			existingTracks.add( nextline );
        		} else if( nextline != null && nextline.length() != 0 ) {
        			invalidTrackExists = true;
        		}
            	while(nextline != null){
                    nextline = bReader.readLine();
                	if( isExistingFile( nextline ) ) {
            			existingTracks.add( nextline );
                	} else if( nextline != null && nextline.length() != 0 ) {
            			invalidTrackExists = true;
                	}
            	}
        	}
        	catch (FileNotFoundException e) {
        		// On error the trace is printed, and whatever was read before it stays in
        		// existingTracks.
        		e.printStackTrace();
            }
            catch (IOException e) {
            	e.printStackTrace();
            }
            finally {
            	// close the file
                try {
                	// bReader is still null if opening the FileReader threw.
                	if( bReader != null ) {
                		bReader.close();
                	}
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        	
        	// The file is rewritten only when some non-empty line named a missing file. It is
        	// deleted and then rebuilt from the surviving paths.
        	if( invalidTrackExists ) {
	        	File f = new File( playlistPath );
	        	if( f != null ){
	        		f.delete();
	        	}
	        	
	        	File file = new File( playlistPath );
	        	
	    	    try {
	    	    	// Each pass opens a new append stream, writes one UTF-8 line and closes it, so
	    	    	// the lines come out in the original order. If no path survives, nothing is
	    	    	// written and the file stays deleted.
	    	    	for( int i = 0; i < existingTracks.size(); i++ ) {
		                // open the stream for OS file (need permissions to write to storage)
		            	FileOutputStream fos = new FileOutputStream(file,true);
		                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos,"UTF-8"));
		                
		            	String nextline = (String)existingTracks.get(i);
		            	out.write(nextline+"\n");
		            	
		            	out.close();
	    	    	}
	            }
	            catch (Exception ef){
	            }
        	}
        }
	}
	
    /**
     * Finds the first path that equals, ignoring case, the folder name of the track at
     * contextPosition, and removes it together with that row. The file is then deleted and
     * rewritten from what remains.
     */
    private void removeTrack() {
    	if(existingTracks != null) {
        	for( int i = 0; i < existingTracks.size(); i++ ) {
        		String folderName = (String)existingTracks.get(i);
        		// If no path matches, nothing is removed, but the file below is still deleted and
        		// rebuilt from existingTracks.
        		if(folderName.equalsIgnoreCase(((TrackInfo)tracks.get(contextPosition)).getFolderName())){
        			existingTracks.remove(i);
        			tracks.remove(contextPosition);
        			break;
        		}
        	}
        	File f = new File( playlistPath );
        	if( f != null ){
        		f.delete();
        	}
        	 // 空のplaylistの場合は画面を閉じる
        	if( existingTracks.size() == 0 ){
        		// finish() only asks for the screen to close, so the rest of the method still
        		// runs. With no entries left, the loop writes nothing and the file is not
        		// recreated.
        		TrackInPlayListActivity.this.finish();
            }
        	
        	File file = new File( playlistPath );
        	// The file was just deleted, so it is normally absent; if the delete failed, the
        	// rewrite is skipped.
        	if (!file.exists()) {
        	    try {
        	    	for( int i = 0; i < existingTracks.size(); i++ ) {
        		        FileOutputStream fos = new FileOutputStream(file,true);
        		        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos,"UTF-8"));
        		        
        		    	String nextline = (String)existingTracks.get(i);
        		    	out.write(nextline+"\n");
        		    	
        		    	out.close();
        	    	}
                }
                catch (Exception e){
                }              
        	}
        	// After onCreate has finished, this message reaches the PlayListHandler installed
        	// there.
        	completionHandler.sendEmptyMessage(0);
    	}
    }

    // トラック数を更新して表示する
    final void updateTrackCount() {
    	trackCountView = (TextView) findViewById(R.id.TrackValue);
		// The text is set only when the count is not zero. A count of 1 uses the singular string;
		// for example, 3 gives "3" followed by the plural string.
		if (existingTracks.size() != 0) {
			if (existingTracks.size() == 1) {
			    trackCountView.setText(existingTracks.size() + getResources().getString(R.string.musiclibrary_song));
			} else {
			    trackCountView.setText(existingTracks.size() + getResources().getString(R.string.musiclibrary_songs));
			}
		}
		trackCountView.setSingleLine();
		trackCountView.setFocusableInTouchMode(true);
		trackCountView.setEllipsize(TextUtils.TruncateAt.END);        
    }
	
    /**
     * Wires the toolbar buttons and the title text, which shows playlistTitle, to PlayList
     * listeners, and makes the third button visible. It must run before applyColorBackground,
     * which uses toolbarBackground.
     */
    private void setupToolbar()
    {
    	toolbar = (LinearLayout) findViewById(R.id.toolbar);
        backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new PlayListBackListener(this));
        appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
        appIconButton.setOnClickListener(new PlayListCloseListener(this));
        toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
 		titleText.setText(playlistTitle);
 		titleText.setOnClickListener(new PlayListCancelListener(this));        	        	
 		item3Button = (ImageButton) toolbar.findViewById(R.id.toolbar_item3_button);
 		item3Button.setVisibility(View.VISIBLE);
 		item3Button.setOnClickListener(new PlayListPlayButtonListener(this));
    }
    
    private void applyColorBackground() {
    	// The theme name picks the folder ColorVariation/ColorVariation_<name> under the app's
    	// files directory, and region_fill.png inside it becomes the toolbar background.
    	String c = BaseActivity.getController().getAppThemeName();
  
		File colorDir = new File(getFilesDir().getAbsolutePath()+"/"+"ColorVariation"+"/"+"ColorVariation_"+c);
                
		Bitmap bgBitmap = BitmapFactory.decodeFile(new File(colorDir, "region_fill.png").getAbsolutePath());
		BitmapDrawable background = new BitmapDrawable(getResources(), bgBitmap);
		toolbarBackground.setBackground(background);
    }
    
    // リストアイテムのクリックリスナー登録
    public void setupTrackList() {
        ListView lvTrack = (ListView)findViewById(R.id.trackInPlayList);
        trackAdapter = new PlayingListAdapter(this, R.layout.trackitem, tracks, 0);
        lvTrack.setAdapter(trackAdapter);
        lvTrack.setOnItemClickListener(new PlayListTrackClickListener(this));
        // Registering the list makes a long press call onCreateContextMenu for that row.
        registerForContextMenu(lvTrack);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Ids 1 and 3 match the items added in onCreateContextMenu; any other id goes to the
        // superclass.
        switch( item.getItemId() ) {
            case 1: {
            	// START PLAYING SELECTED TRACK 選択したトラックを再生開始
                // (1) 選択された位置を取得
                AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
                // The position comes from the menu info of the same long press that set
                // contextPosition.
                int position = info.position;
                // (2) Indexを設定
                app.setCurrentIndex(position);
                // (3) List<TrackInfo> を設定
                if(tracks != null) {
                	// The CopyOnWriteArrayList constructor copies the list, so later removals from
                	// tracks do not alter the list held by the app.
                	CopyOnWriteArrayList<TrackInfo> list = new CopyOnWriteArrayList<TrackInfo>(tracks);
                	app.setTrackList(list);
                }
                // (4) trackPathsを設定
                if(trackPaths != null) {
                	app.setTrackNames(trackPaths);
                	app.setTrackUris(trackPaths);
                }
                // When getDuration() returns 1, shuffle is switched on starting from the chosen
                // position, and the current index is then reset to 0.
                if(app.getDuration() == 1)
                {
                	app.setShuffleMode(true, position);
                	// Indexを０に移動する
                	app.setCurrentIndex(0);
                }
                // Player mode 0 opens PlayerActivity; any other mode opens TempoPlayerActivity.
                if(app.getPlayerMode() == 0)
                	startActivity(new Intent(this, jp.selvedex.avsoft.android.btapp.activity.PlayerActivity.class));
                else
                	startActivity(new Intent(this, jp.selvedex.avsoft.android.btapp.activity.TempoPlayerActivity.class));
                break;
            }

            case 3: { // 選択アイテムをプレイリストから削除
            	// Works on contextPosition, which was saved when the menu was created.
            	removeTrack();
                break;
            }
            
    		default:{
        	         // The superclass handles unmatched items and its return value is passed back.
        	         result = super.onContextItemSelected(item);
    		}
    	}
        return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trackinplaylist);
    	Intent intent = getIntent();
    	// If the extras are absent, playlistPath is null and rewritePlaylistFile then does
    	// nothing.
    	playlistPath = intent.getStringExtra("PlayListPath");
    	playlistTitle = intent.getStringExtra("PlayListTitle");
    	context6 = this;
        app = (BTAppApplication) this.getApplication();
        // 8 is passed here and again in onResume.
        app.setSeekPosition(8);

        // アクションバーを表示しない
    	getActionBar().hide();
    	
    	// ツールバー表示
    	setupToolbar();
    	
    	// Must follow setupToolbar, which sets toolbarBackground.
    	applyColorBackground();
    	
        // updateTrackCount looks this view up again itself.
        trackCountView = (TextView) findViewById(R.id.TrackValue);

    	setupTitle();
    	// Runs on the main thread before the updater starts, so existingTracks is complete by the
    	// time that thread begins.
    	rewritePlaylistFile();
    	
        // The main thread blocks for about one second so the updater has time to fill tracks
        // before setupTrackList binds them; an interrupt just ends the wait early.
        Thread thread = new Thread(new PlayListTrackUpdater(this));
        thread.start();
        try {
        	Thread.sleep(1000);
        } catch (InterruptedException ie) {
        }
        
        setupTrackList();
        
    	// Installed last; from here on, the message 0 that removeTrack sends is handled by
    	// PlayListHandler.
    	completionHandler = new PlayListHandler(this);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        contextViewId = v.getId();
        // Saved for removeTrack, which runs when item 3 is chosen.
        contextPosition = info.position;

        // Item ids 1 and 3 are the ones onContextItemSelected checks for.
        menu.add(0, 1, 0, context6.getResources().getString(R.string.playlist_play));
        menu.add(0, 3, 0, context6.getResources().getString(R.string.playlist_delete_from_playlist));
    }
   
    @Override
    public void onDestroy() {
    	// Passes 8 to the app before the superclass teardown runs.
    	app.setEffectLevel(8);
    	super.onDestroy();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The app holds this activity only while it is resumed: the reference is cleared here and
    	// set again in onResume.
    	app.setTrackInPlayListActivity(null);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	app.setSeekPosition(8);
    	app.setTrackInPlayListActivity(this);
    }

}
