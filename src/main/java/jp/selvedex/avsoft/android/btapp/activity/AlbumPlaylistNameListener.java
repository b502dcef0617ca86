/*
 * OK handler for the playlist-name dialog: copies the text of dialog_edit in activity.dialogView
 * into activity.playlistName, then calls addTracksToPlaylist.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.selvedex.avsoft.android.btapp.R;

class AlbumPlaylistNameListener implements DialogInterface.OnClickListener {
	final AlbumInGenreActivity activity;

    AlbumPlaylistNameListener(AlbumInGenreActivity activity) {
    	this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dlg, int which) {
    	EditText editBox = (EditText) activity.dialogView.findViewById(R.id.dialog_edit);
    	// The name has to be stored before the call below, because addTracksToPlaylist reads
    	// activity.playlistName.
    	activity.playlistName = editBox.getText().toString();
    	// 選択されたトラックのパスをプレイリストファイルに追加する
    	activity.addTracksToPlaylist();
        return;
    }
}
