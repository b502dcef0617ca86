/*
 * Compares the app's audio_meta_ext rows with the rows from source.queryAudioMedia() and records
 * the differences in a SyncPlan, which MetaDatabase.applyPlan runs later. The constructor does the
 * whole comparison at once: diffAudio walks an _id-matched join of the two cursors and files each
 * id into one of three lists. The lists are used downstream as follows: toInsert holds ids that
 * applyPlan deletes, toUpdate holds full rows that it inserts, and toDelete holds partial rows
 * that it updates. apply() runs the plan at most once successfully, and it reports failure when
 * the comparison could not be made.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

class AudioSyncPlan {
	final DatabaseManager source;
	private MetaDatabase store;
	private SyncPlan changes;
	/**
	 * Set when either cursor could not be obtained; apply() then refuses to run.
	 */
	private boolean unavailable;
	/**
	 * Becomes true only after applyPlan succeeds, so a failed apply can be retried.
	 */
	private boolean applied = false;
	private boolean hasChanges;
	
	/**
	 * 音源ファイルとDBとの差を調べて変更を計画する。
	 * @param audio 音源データ提供モジュール
	 * @param db STEEZ DB
	 */
	public AudioSyncPlan(DatabaseManager audio, MetaDatabase db) {
		source = audio;
		unavailable = false;
		store = db;
		changes = new SyncPlan(source);
		
		if (!diffAudio()){
			unavailable = true;
		}

		// A failed comparison counts as a change, so callers still reach apply(), which reports
		// the failure.
		hasChanges = unavailable || changes.hasChanges();
	}

	/**
	 * Returns false if either cursor is null; the join runs only when both exist, and both are
	 * closed before returning. dbRows columns follow queryAudio: 5 is genre, 6 analysis_file, 7
	 * album_artist and 8 album_art_uri. fileRows gives _id, _data, title, artist, album, duration,
	 * track and year, then at 8 the value passed to getAlbumInfo.
	 */
	private boolean diffAudio() {
		boolean result = true;
		Cursor dbRows = store.queryAudio();
		if (dbRows == null){
			result = false;
		}
		Cursor fileRows = source.queryAudioMedia();
		if (fileRows == null){
			result = false;
		}

		if (result) {
			// genre lives across iterations: when DatabaseManager.enabled is false it is not
			// refreshed and keeps its last value, which starts as "".
			String genre = "";
			// [0]: アルバムアーティスト, [1]: アルバムアートURI
			String[] genreAlbum = { "", "" };
			AudioCursorJoin join;
			changes.toInsert = new ArrayList<String>();
			changes.toUpdate = new ArrayList<ChangeRequest>();
			changes.toDelete = new ArrayList<ChangeRequest>();

			// Both cursors are matched on their _id column, and queryAudio sorts its rows by _id.
			join = new AudioCursorJoin(dbRows, new String[] { "_id" },
					fileRows, new String[] { "_id" });


			for (Side side : join) {
				switch (side) {
				case LEFT:
					// This case reads only dbRows. Its id is queued in toInsert, which applyPlan
					// runs as DELETE statements, and removeFeatures is given column 6,
					// analysis_file.
					changes.toInsert.add(dbRows.getString(0));
					DbLog.logInfo("Added to audioDeleteList AUDIO ID = " +
							dbRows.getString(0));
					DatabaseManager.removeFeatures(source, dbRows.getString(0),dbRows.getString(6));
					break;

				case RIGHT:
					// This case reads only fileRows and builds a complete row in toUpdate.
					// applyPlan inserts these rows and unboxes every numeric key unconditionally,
					// so each key must be present here.
					ContentValues insert = new ContentValues();
					ChangeRequest changeRequestInsert = new ChangeRequest(source);

					if (DatabaseManager.enabled) {
						// ジャンル情報取得
						genre = DatabaseManager.genreOf(source, fileRows.getLong(0));
					}

					genreAlbum = source.getAlbumInfo(fileRows.getLong(8));

					// ContentValueにFile情報を追加
					insert.put("_id", fileRows.getLong(0));
					insert.put("_data", fileRows.getString(1));
					insert.put("title",
							fileRows.getString(2));
					insert.put("artist",
							fileRows.getString(3));
					insert.put("album",
							fileRows.getString(4));
					insert.put("duration",
							fileRows.getLong(5));
					insert.put("track",
							fileRows.getLong(6));
					insert.put("year",
							fileRows.getLong(7));
					insert.put("genre", genre);
					insert.put("album_artist",
							genreAlbum[0]);
					insert.put("album_art_uri",
							genreAlbum[1]);

					// ContentValueにDB側情報を追加
					insert.put("bpm", 0.0);
					insert.put("feeling", 0);
					insert.put("feel_bright", 0);
					insert.put("feel_energetic", 0);
					insert.put("feel_groomy", 0);
					insert.put("feel_relaxing", 0);
					insert.put("feel_calm", 0);
					insert.put("access_count", 0);
					insert.put("offset_level", 0);
					insert.put("amplitude_ratio", 1.0);
					insert.put("speed_score", 0);
					insert.put("alc_coefficient", 1.0);
					insert.put("analysis_state", 0);
					insert.put("dance_genre", 0);

					changeRequestInsert.values = insert;
					changes.toUpdate.add(changeRequestInsert);
					
					DbLog.logInfo("Added to audioInsertList AUDIO ID = " +
							fileRows.getLong(0));

					break;

				case BOTH:
					// Both cursors are read here. A change is queued only if it is non-empty, and
					// it goes into toDelete, which applyPlan runs as UPDATE statements.
					ContentValues values = new ContentValues();
					ChangeRequest changeRequest = new ChangeRequest(source);
					if (DatabaseManager.enabled) {
						// ジャンル情報取得
						genre = DatabaseManager.genreOf(source, fileRows.getLong(0));
					}
					genreAlbum = source.getAlbumInfo(fileRows.getLong(8));
					// 変更されていたら差し替えるContentValueを設定。
					if (!(fileRows.getString(1)
							.equals(dbRows.getString(1)))) {
						values.put("_id",
								fileRows.getLong(0));
						values.put("_data",
								fileRows.getString(1));
						values.put("title",
								fileRows.getString(2));
						values.put("artist",
								fileRows.getString(3));
						values.put("album",
								fileRows.getString(4));
						values.put("duration",
								fileRows.getLong(5));
						values.put("track",
								fileRows.getLong(6));
						values.put("year",
								fileRows.getLong(7));
						values.put("genre", genre);
						values.put("album_artist",
								genreAlbum[0]);
						values.put("album_art_uri",
								genreAlbum[1]);

						// ContentValueにDB側情報を追加
						values.put("bpm", 0.0);
						values.put("feeling", 0);
						values.put("feel_bright", 0);
						values.put("feel_energetic", 0);
						values.put("feel_groomy", 0);
						values.put("feel_relaxing", 0);
						values.put("feel_calm", 0);
						values.put("access_count", 0);
						values.put("offset_level", 0);
						values.put("amplitude_ratio", 1.0);
						values.put("speed_score", 0);
						values.put("alc_coefficient", 1.0);
						values.put("analysis_state", 0);
						values.put("analysis_file", "");
						values.put("dance_genre", 0);
					} else {
						// Otherwise only the differing columns are copied. Each one also puts _id,
						// so values stays empty when nothing differs, and the size check below
						// then skips the row.
						if (!(fileRows.getString(2)
								.equals(dbRows.getString(2)))) {
							values.put("title",
									fileRows.getString(2));
							values.put("_id",
									fileRows.getLong(0));
						}
						if (!(fileRows.getString(3)
								.equals(dbRows.getString(3)))) {
							values.put("artist",
									fileRows.getString(3));
							values.put("_id",
									fileRows.getLong(0));
						}
						if (!(fileRows.getString(4)
								.equals(dbRows.getString(4)))) {
							values.put("album",
									fileRows.getString(4));
							values.put("_id",
									fileRows.getLong(0));
						}
						if (!(genre.equals(dbRows.getString(5)))) {
							// An empty genre from the files and a NULL stored genre count as
							// equal: genre "" against a stored NULL is skipped, while genre "Rock"
							// against a stored NULL is written.
							if (!(genre.equals("") && dbRows.getString(5) == null)) {
								values.put("genre", genre);
								values.put("_id",
										fileRows.getLong(0));
							}
						}
						if (!(genreAlbum[0]
								.equals(dbRows.getString(7)))) {
							if (!(genreAlbum[0].equals("")
									&& (dbRows.getString(7) == null))) {
								values.put("album_artist",
										genreAlbum[0]);
								values.put("_id",
										fileRows.getLong(0));
							}
						}
						if (!(genreAlbum[1]
								.equals(dbRows.getString(8)))) {
							// The album art URI is compared only when DatabaseManager.enabled is
							// set; otherwise differences in it are ignored.
							if (DatabaseManager.enabled) {
								if (!(genreAlbum[1].equals("")
										&& (dbRows.getString(8) == null))) {
									values.put("album_art_uri",
											genreAlbum[1]);
									values.put("_id",
											fileRows.getLong(0));
								}
							}
						}
					}
					changeRequest.values = values;
					if (values.size() > 0) {
						changes.toDelete.add(changeRequest);
						DbLog.logInfo("Added to audioInsertList AUDIO ID = " +
								fileRows.getLong(0));
					}

					break;
				}
			}

		}

		if (dbRows != null){
			dbRows.close();
		}
		if (fileRows != null){
			fileRows.close();
		}
		return result;
	}


	/**
	 * @return 変更があるか、ファイルにアクセスできないならtrue 変更がないならfalse
	 */
	public boolean hasChanges() {
		return hasChanges;
	}

	/**
	 * すでに計画に沿った変更が実行されていれば単に成功で復帰する。
	 * @return 変更に失敗すればfalse
	 */
	public boolean apply() {
		// After one success, later calls return true without touching the DB; a plan marked
		// unavailable never runs.
		if (unavailable) return false;
		if (applied) return true;
		applied = store.applyPlan(changes);
		return applied;
	}
}
