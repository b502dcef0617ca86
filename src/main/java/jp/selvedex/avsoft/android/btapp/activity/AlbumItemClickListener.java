/*
 * Opens TrackInAlbumActivity for the album of the tapped row, passing the album name in the
 * "albumName" extra.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener  {
	final AlbumInGenreActivity activity;
	AlbumItemClickListener(AlbumInGenreActivity activity) {
		this.activity = activity;
	}

	// 各アイテムをクリックしたとき
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
    
    	// The row position indexes activity.tracks directly, so that list must be in the same
    	// order as the rows on screen.
    	Intent intent = new Intent(activity, jp.selvedex.avsoft.android.btapp.activity.TrackInAlbumActivity.class);
        // インテントにアルバム名を追加
    	intent.putExtra("albumName", activity.tracks.get(position).getAlbum());
        // TrackInAlbumの選択画面に遷移
    	activity.startActivity(intent);
	}
}
