/*
 * Opens TrackInAlbumActivity when an album row is tapped. The album name of the activity's tracks
 * entry at the same position goes along as the "albumName" extra, so the list order must match
 * tracks.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener {
	final AlbumInArtistActivity activity;

	AlbumClickListener(AlbumInArtistActivity albumInArtistActivity) {
		this.activity = albumInArtistActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 次画面に遷移
		Intent intent = new Intent(activity, TrackInAlbumActivity.class);
		String path = activity.tracks.get(position).getAlbum();
		intent.putExtra("albumName", path);
		activity.startActivity(intent); // 画面を遷移

	}
}
