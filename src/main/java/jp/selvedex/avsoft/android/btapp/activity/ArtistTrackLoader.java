/*
 * Queries the audio media table for the activity's selection, sorted by title, and adds one
 * TrackInfo per row to the activity's tracks list. It writes the first row's artist into the
 * header and shows the row count with a 曲 suffix. It then rebuilds trackPaths from tracks so the
 * order of the two stays matched. Because it sets text through findViewById, it has to run on the
 * UI thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * スレッドで楽曲の読み込み
 */
class ArtistTrackLoader implements Runnable {
	final TrackInArtistActivity activity;

	ArtistTrackLoader(TrackInArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Cursor cursor;

		// クエリの取得の実行
		cursor = activity.getContentResolver().query(
				AudioMediaContract.mediaUri,
				new String[] { "_data", "album", "artist", "title",
						"duration", "bpm", "analysis_state", "dance_genre" },
				activity.selection, activity.selectionArgs, "title");

		// With a null cursor the header and the row loop are skipped, but the count and trackPaths
		// are still rebuilt from whatever tracks already holds.
		if (cursor != null) {
			// カーソルを最初に移動
			cursor.moveToFirst();

			// An empty result gives an empty artist title instead of a read from a cursor past its
			// end.
			String artistName = cursor.isAfterLast() ? "" : cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));

			TextView title = (TextView) activity.findViewById(R.id.AlbumName);
			title.setText(artistName);
			title.setSingleLine();
			title.setFocusableInTouchMode(true);
			title.setEllipsize(TextUtils.TruncateAt.MARQUEE);

			title = (TextView) activity.findViewById(R.id.ArtistName);
			title.setText("");

			while (cursor.isAfterLast() == false) {
				// selectedIndex is incremented, never reset here, so it counts on from the value
				// it held before this run.
				activity.selectedIndex++;

				// 楽曲名を取得
				String title2 = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));

				// アーティスト名を取得
				String artistName2 = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));

				// 再生するデータのパス
				String url = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));

				int state = cursor.getInt(cursor
						.getColumnIndex("analysis_state"));

				long danceGenreId = cursor.getLong(cursor
						.getColumnIndex("dance_genre"));

				double bpm = cursor.getDouble(cursor
						.getColumnIndex("bpm"));
				long duration = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));

				TrackInfo myTrackObject = new TrackInfo();
				myTrackObject.setTitle(title2); // 楽曲名
				myTrackObject.setArtist(artistName2); // アーティスト
				// The _data file path is kept in folderName, which later fills trackPaths.
				myTrackObject.setFolderName(url); // パス
				// The setters reuse TrackInfo fields: analysis_state goes into bitrate,
				// dance_genre into addedTime and bpm into rating.
				myTrackObject.setBitrate(state);
				myTrackObject.setAddedTime(danceGenreId);
				myTrackObject.setRating(bpm);
				myTrackObject.setDuration(duration);

				// 楽曲を追加
				activity.tracks.add(myTrackObject);

				// 次の移動
				cursor.moveToNext();
			}

			// カーソルを閉じる
			cursor.close();
		}

		TextView count = (TextView) activity.findViewById(R.id.TrackValue);
		count.setText(activity.selectedIndex + "曲");
		count.setSingleLine();
		count.setFocusableInTouchMode(true);
		count.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		// Rebuilt after the loop so that index i of trackPaths is the path of tracks entry i,
		// which ArtistTrackClickListener hands to the app as the play order.
		activity.trackPaths = new String[activity.tracks.size()];

		for (int i = 0; i < activity.tracks.size(); i++) {

			activity.trackPaths[i] = ((TrackInfo) activity.tracks.get(i))
					.getFolderName();
		}

	}
}
