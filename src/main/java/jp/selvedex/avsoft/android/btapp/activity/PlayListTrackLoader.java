/*
 * Builds the playlist's track list by running one media query per entry in existingTracks, with
 * that entry as the only selection argument. It adds a TrackInfo built from the first row of each
 * result to tracks. Null entries are skipped, so tracks can end up shorter than existingTracks.
 * Afterwards it updates the track count and rebuilds trackPaths so index i holds the path of
 * tracks entry i.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * スレッドで楽曲の読み込み
 */
class PlayListTrackLoader implements Runnable {
	final TrackInPlayListActivity activity;

	PlayListTrackLoader(TrackInPlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Cursor cursor;
		for (int id = 0; id < activity.existingTracks.size(); id++) {

			// Skipping here keeps a null argument out of the query.
			if (activity.existingTracks.get(id) == null)
				continue;

			// activity.selection must contain exactly one placeholder to match this single
			// argument.
			String[] selectionArgs = { (String) activity.existingTracks.get(id) };

			cursor = activity.getContentResolver().query(
					AudioMediaContract.mediaUri,
					new String[] { "album", "_id", "album_art_uri", "artist",
							"title", "_data", "duration", "bpm",
							"analysis_state", "dance_genre" },
					activity.selection, selectionArgs,
					MediaStore.Audio.Media.TRACK);

			if (cursor != null) {
				// カーソルを最初に移動
				cursor.moveToFirst();

				// Only the first row of each result is read; any further rows for the same entry
				// are ignored.
				String musicId = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));

				String musicName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));

				String artist = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));

				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));

				String albumArtUri = cursor.getString(cursor
						.getColumnIndex("album_art_uri"));

				int state = cursor.getInt(cursor
						.getColumnIndex("analysis_state"));

				long danceGenreId = cursor.getLong(cursor
						.getColumnIndex("dance_genre"));

				double bpm = cursor.getDouble(cursor
						.getColumnIndex("bpm"));
				long duration = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));

				TrackInfo myTrackObject = new TrackInfo();
				myTrackObject.setId(musicId); // ID
				myTrackObject.setTitle(musicName); // 楽曲名
				myTrackObject.setArtist(artist); // アーティスト
				myTrackObject.setAlbumArtUri(albumArtUri); // アルバムカバー
				myTrackObject.setFolderName(path); // パス
				// analysis_state, dance_genre and bpm are kept in the bitrate, addedTime and
				// rating fields.
				myTrackObject.setBitrate(state);
				myTrackObject.setAddedTime(danceGenreId);
				myTrackObject.setRating(bpm);
				myTrackObject.setDuration(duration);

				// 楽曲を追加
				activity.tracks.add(myTrackObject);

				// カーソルを閉じる
				cursor.close();
			}
		}
		// The count and paths are updated once, after all queries, rather than after each track.
		activity.updateTrackCount();

		activity.trackPaths = new String[activity.tracks.size()];
		for (int i = 0; i < activity.tracks.size(); i++) {
			activity.trackPaths[i] = ((TrackInfo) activity.tracks.get(i))
					.getFolderName();
		}
	}
}
