/*
 * Lists the tracks of one artist, taken from the "artistName" extra and used as the argument of an
 * ARTIST=? MediaStore selection. onCreate starts an ArtistTrackListUpdater thread, blocks for one
 * second, binds tracks to the list, and then builds a progress dialog that setProgressValue and
 * onLoadFinished later update. A long press records the row position and offers two items. One
 * passes the track list and paths to the shared BTAppApplication and opens a player screen chosen
 * by player mode. The other leads to the playlist dialogs; appendTrackToPlaylist writes the
 * recorded track's folder name as one line of an .m3u file named by playlistName.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.R;

public class TrackInArtistActivity extends BaseActivity {
	/**
	 * Playlist files are stored here as <name>.m3u. The name generator, both dialogs, the
	 * add-to-playlist menu item and appendTrackToPlaylist all build their paths from this
	 * directory.
	 */
	public static final String playlistDirectory                = Environment.getExternalStorageDirectory() + "/PIONEER/BTAPP/PLAYLIST";
	BTAppApplication app = null;
	/**
	 * Raw list whose entries are cast to TrackInfo wherever they are read. setupTrackList hands
	 * this same object to the adapter, and the menu code reads it by row position.
	 */
	List tracks                                                 = new ArrayList();
	
    /**
     * The single placeholder is filled by selectionArgs, which onCreate sets from the artistName
     * extra.
     */
    String selection               = MediaStore.Audio.Media.ARTIST + "=?";
    String[] selectionArgs         = null;

    int selectedIndex = 0; // 選択されたトラック

    /**
     * Both values are set in onCreateContextMenu. appendTrackToPlaylist uses contextPosition to
     * choose which track it writes.
     */
    private int contextViewId = 0;                  // 最後に Context Menu をポップアップさせたビューの id
    private int contextPosition = 0;                // 最後に Context Menu をポップアップさせたポジション

    // 作成用ダイアログ
    private LayoutInflater inflater                             = null;
    /**
     * Holds the inflated editplaylistdialog layout; its dialog_edit field carries the proposed
     * playlist name.
     */
    View dialogView                                             = null;
    private Context context5                                    = null;
    /**
     * When this is null, appendTrackToPlaylist writes to sample.m3u instead of <name>.m3u.
     */
    String playlistName                                         = null;
    
    /**
     * Must be created by showProgressDialog before setProgressValue or onLoadFinished run, because
     * both of them dereference it.
     */
    private ProgressDialog progressDialog                       = null;
    /**
     * When not null, this array is given to the app as both the track names and the track URIs.
     */
    String[] trackPaths                                         = null;
    
    /**
     * Created during construction, so it is bound to the main thread's looper.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new ArtistTrackLoader(this);
    
    // プレイリストファイイの名前を生成する
    private  String generateNewPlaylistName()
    {
        // Tries the suffixes 00 to 999 after the playlist_new text and returns the first one that
        // no existing file uses. For example, if <prefix>00 and <prefix>01 exist, i=0 and i=1
        // match and i=2 returns <prefix>02.
        String newName = "";

        // playlistDirectoryにあるファイルの名前を配列に設定する
		File playlistDir = new File( playlistDirectory );
		File files[] = playlistDir.listFiles();
		// listFiles returns null when the directory is missing or unreadable; an empty array makes
		// every candidate count as free.
		if( files == null ) {
			files = new File[0];
		}
		String[] existingPlaylistNames = new String[files.length];
		for( int i = 0; i < files.length; i++ ) {
			// Names are compared without their .m3u extension, so they can be matched against the
			// bare candidate names.
			existingPlaylistNames[i] = files[i].getName().replaceAll( ".m3u" , "" );
		}

        // 同じ名前のファイルが存在しない新しい名前を決定する
        for( int i = 0; i < 1000; i++ ) {
        	newName = (String) context5.getResources().getText( R.string.playlist_new );
            // Values below 10 are padded to two digits (5 becomes "05"); from 10 upward they are
            // written plainly ("10", "999").
            if( i < 10 ) {
            	newName += String.format( "%02d" , i );
            } else {
            	newName += String.format( "%d" , i );
            }
            // n stays equal to the array length unless some existing name matches, so that
            // equality means the candidate is unused.
            int n = existingPlaylistNames.length;
            for( int j = 0; j < existingPlaylistNames.length; j++ ) {
                if( newName.compareTo( existingPlaylistNames[j] ) == 0 ) {
                	n = j;
                    break;
                }
            }
            if( n == existingPlaylistNames.length ) {
            	return newName;
            }        	
        }

        // Reached only when all 1000 candidates are already taken.
        return "";
    }
    
	// 名前を新規作成するダイアログを表示する
	final void showCreatePlaylistDialog() {
		// テキスト入力用のダイアログを作成
		inflater = LayoutInflater.from(context5);
		// Kept in the dialogView field so that the text box can be found again after the dialog is
		// closed.
		dialogView = inflater.inflate(R.layout.editplaylistdialog, null);
		EditText editView = (EditText) dialogView.findViewById(R.id.dialog_edit);
		// 初期値として「New xx」を設定
		editView.setText(generateNewPlaylistName());
		// Selecting all of the proposed name makes typing replace it at once.
		editView.selectAll();

		// キーボードを表示する
        InputMethodManager ime = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The same input manager is also handed to the OK button's listener.
        ime.showSoftInput(editView, 0);
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(context5);
        dialog.setTitle(context5.getResources().getString(R.string.playlist_create));
        dialog.setIcon(android.R.drawable.ic_menu_edit);
        dialog.setView(dialogView);		
        dialog.setPositiveButton(context5.getResources().getString(R.string.ok), new ArtistRenameDialogListener(this, ime));
        dialog.setNegativeButton(context5.getResources().getString(R.string.cancel), new ArtistDialogDismissListener(this));
        dialog.create();
        dialog.show();
    }

	// プレイリストを選択するダイアログ
	final void showPlaylistSelectDialog() {
		// playlistDirectoryにあるファイルの名前を配列に設定する
		File playlistDir = new File( playlistDirectory + "/" );
		// The same files array and the name array built from it both go to
		// ArtistFileSelectListener, so a tapped index refers to the same entry in each.
		File files[] = playlistDir.listFiles();
		String[] existingPlaylistNames = new String[files.length];
		for( int i = 0; i < files.length; i++ ) {
			existingPlaylistNames[i] = files[i].getName().replaceAll( ".m3u" , "" );
		}

		// プレイリストの選択ダイアログを表示
        AlertDialog.Builder dlg = new AlertDialog.Builder(context5);
        dlg.setTitle( context5.getResources().getString( R.string.playlist_select ) );

        dlg.setItems(existingPlaylistNames, new ArtistFileSelectListener(this, files, existingPlaylistNames));
        dlg.show();
	}
    
	// トラックの情報をプレイリストファイルに追加する
	final void appendTrackToPlaylist() {
		// Creates the playlist directory, if it is missing, before any file is opened inside it.
		File fpl = new File( playlistDirectory + "/" );
		if (!fpl.exists()) {
			fpl.mkdirs();
		}

	    File f = null;

	    if( playlistName != null ) {
    		f = new File( playlistDirectory + "/" + playlistName + ".m3u" );
	    } else {
    		f = new File( playlistDirectory + "/" + "sample.m3u" );
	    }
	    // Both branches append one line, the folder name of the track at contextPosition plus
	    // "\n". A new file is written through a UTF-8 writer, and an existing one through
	    // FileWriter, which uses the platform default charset. Exceptions are swallowed, so a
	    // failure writes nothing and shows nothing.
	    if (!f.exists()) {
            try {
                // open the stream for OS file (need permissions to write to storage)
            	FileOutputStream fos = new FileOutputStream(f,true);
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos,"UTF-8"));

                String nextline = ((TrackInfo)tracks.get(contextPosition)).getFolderName();
                out.write(nextline+"\n");
               
                out.flush();
                out.close();
            }
            catch (Exception e){
            }                
        } else {
            try {
            	FileWriter writer = new FileWriter(f,true);
            		String nextline = ((TrackInfo)tracks.get(contextPosition)).getFolderName();
            	
            		writer.write(nextline+"\n");
            	writer.close();
            }
            catch (Exception e) {
            }                
        }
	}
	
    /**
     * Builds the horizontal progress dialog but does not show it. Because it is not cancelable,
     * the back key cannot close it; only the Cancel button or onLoadFinished can.
     */
    public void showProgressDialog() {
        progressDialog                          = new ProgressDialog(context5);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // ダイアログにキャンセルボタンを追加
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ArtistDialogCancelListener(this));
        progressDialog.setCancelable( false ); // 戻るキーを禁止
    }

    // 進捗を更新する
    public void setProgressValue(int progress) {
    	progressDialog.setProgress(progress);
    }

    // 更新完了
    public void onLoadFinished(int status, String folderPath) {
    	// Only status 0 dismisses the dialog; any other status leaves it where it is.
    	if (status == 0) {
            progressDialog.dismiss();
    	}
    }

    public void setupTrackList() {
        ListView lvAlbum = (ListView)findViewById(R.id.trackInAlbumList);
        PlayingListAdapter albumAdapter = new PlayingListAdapter(this, R.layout.trackitem, tracks, 0);
        lvAlbum.setAdapter(albumAdapter);
        lvAlbum.setOnItemClickListener(new ArtistTrackClickListener(this));
        // Registering the list makes a long press call onCreateContextMenu for that row.
        registerForContextMenu(lvAlbum);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Ids 1 and 2 match the items added in onCreateContextMenu; any other id is passed to the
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
                	// The CopyOnWriteArrayList constructor copies the list, so later changes to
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
                // Player mode 0 opens PlayerActivity and any other mode opens TempoPlayerActivity.
                if(app.getPlayerMode() == 0)
                	startActivity(new Intent(this, jp.selvedex.avsoft.android.btapp.activity.PlayerActivity.class));
                else
                	startActivity(new Intent(this, jp.selvedex.avsoft.android.btapp.activity.TempoPlayerActivity.class));
                break;
            }

    		// If the directory is missing or empty, the method goes straight to the create dialog.
    		// Otherwise it offers a two-item existing-or-new choice, which is handled by
    		// ArtistTrackMenuListener.
    		case 2: {
    	        // 既存のプレイリストファイルを取得する
    			File playlistDir = new File( playlistDirectory + "/" );
    			File files[] = playlistDir.listFiles();
    			if (files == null||files.length==0) {
    				showCreatePlaylistDialog();
    			} else {
    	    		
    				// 既存, 新規 のリスト
        	    	CharSequence[] actionlist = { context5.getResources().getText(R.string.playlist_exist), context5.getResources().getText(R.string.playlist_new)};
        	    	
        			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        			dlg.setTitle(context5.getResources().getString(R.string.playlist_add));
        			dlg.setItems(actionlist, new ArtistTrackMenuListener(this)).show();
    			}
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

        setContentView(R.layout.trackinalbum);
        // context5 must be set before any dialog or string lookup, because all of them go through
        // it.
        context5 = this;
        app = (BTAppApplication) this.getApplication();
        // 7 is passed here and again in onResume.
        app.setSeekPosition(7);
        // artistNameを selectionArgs に格納する
        Intent intent = getIntent();
    	// Holds one element; it is null if the extra is absent.
    	selectionArgs = new String [] { intent.getStringExtra("artistName") };
        // 新しいThread を作成する
        Thread thread = new Thread(new ArtistTrackListUpdater(this));
        // The main thread blocks for about one second so the updater thread can fill tracks before
        // the adapter is bound. Nothing else waits for that thread.
        thread.start();
        try {
        	// An interrupt is ignored and simply ends the wait early.
        	Thread.sleep(1000);
        } catch (InterruptedException ie) {
        }
        // Adapter の作成
        setupTrackList();

        // プログレスダイアログを作成する
        showProgressDialog();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The cast relies on the menu coming from the AdapterView registered in setupTrackList.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        contextViewId = v.getId();
        // Saved for appendTrackToPlaylist, which runs later from the dialog flow.
        contextPosition = info.position;

        // Item ids 1 and 2 are the ones onContextItemSelected checks for.
        menu.add(0, 1, 0, context5.getResources().getString(R.string.playlist_play));
        menu.add(0, 2, 0, context5.getResources().getString(R.string.playlist_add));
    }
    
    @Override
    public void onDestroy() {
    	// Passes 7 to the app before the superclass teardown runs.
    	app.setEffectLevel(7);
    	super.onDestroy();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The app holds this activity only while it is resumed: the reference is cleared here and
    	// set again in onResume.
    	app.setTrackInArtistActivity(null);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	app.setSeekPosition(7);
    	app.setTrackInArtistActivity(this);
    }

}
