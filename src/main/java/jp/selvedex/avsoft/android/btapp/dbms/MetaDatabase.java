/*
 * Wraps the audio_meta_ext table of the app's SQLite database, opened through MusicDatabaseHelper.
 * applyPlan executes a SyncPlan built by AudioSyncPlan, applyUpdates executes field edits prepared
 * by MetaUpdate, and deleteAudio removes rows by id. Each writing path runs its SQL inside one
 * transaction and sends ContentResolver change notifications only after endTransaction, so
 * observers are told after the commit. queryAudio supplies the _id-sorted cursor that
 * AudioSyncPlan compares against, and AudioSyncPlan reads its columns by position.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

 class MetaDatabase {
	 /**
	  * Also used by MetaUpdate to reach the ContentResolver for notifications.
	  */
	 Context context;
	private MusicDatabaseHelper helper;
	final DatabaseManager source;

	
	public MetaDatabase(DatabaseManager music, Context con){
		source = music;
		context = con;
		helper = MusicDatabaseHelper.getInstance(context);

	}

	public boolean isOpen(){
		return helper.databaseExists();
	}
	 
	 /**
	  * quotedIds goes into the SQL text as given, as a comma-separated list such as "3, 7".
	  * mediaUri is recorded only when at least one row was removed.
	  */
	 private int deleteAudioIds(SQLiteDatabase db, String quotedIds, Set foundUris) {
		int result = db.delete("audio_meta_ext", "_id IN (" + quotedIds + ")", null);
		if ((foundUris != null) && (result > 0)) {
			foundUris.add(AudioMediaContract.mediaUri);
		}
		return result;
	}

	private void applyPlan(SQLiteDatabase db, SyncPlan changes) {
		applyPlan(db, changes, true);
	}
	
	/**
	 * Runs the three SyncPlan lists in a fixed order on the caller's transaction: toInsert ids are
	 * deleted, toUpdate rows are inserted, and toDelete rows are updated. Each list uses one
	 * compiled statement, reused for every item. reportChanges decides whether notification URIs
	 * are gathered into changes.knownIds.
	 */
	private void applyPlan(SQLiteDatabase db, SyncPlan changes, boolean reportChanges) {
		

		SQLiteStatement stAudioDelete;
		SQLiteStatement stAudioInsert;
		SQLiteStatement stAudioUpdate;
		ArrayList aInsert;
		ArrayList aUpdate;
		ArrayList aDelete;
		
		Iterator aUpdateIt;
		Iterator aInsertIt;
		Long aDeleteId;
		// Ids of updated rows, kept so that each one gets its own notification URI.
		List<Long> aUpdateID = new ArrayList<Long>();
		String qAudioDelete = "DELETE FROM audio_meta_ext WHERE _id=?;";
		
		aInsert = changes.toInsert;
		aUpdate = changes.toUpdate;
		aDelete = changes.toDelete;
		

		// Each id from toInsert is bound to the single placeholder, and that row is removed.
		stAudioDelete = db.compileStatement(qAudioDelete);
		aInsertIt = (Iterator) aInsert.iterator();
		while (aInsertIt.hasNext()) {
			String id = (String)aInsertIt.next();
			if (id != null) {
				stAudioDelete.bindString(1, id);
			}
			stAudioDelete.executeUpdateDelete();
			DbLog.logInfo("DELETED AUDIO : id = " + id);
		}

		final String qAudioInsert = 
				"INSERT INTO audio_meta_ext (_id,_data,bpm,feeling,feel_bright,feel_energetic,feel_groomy,feel_relaxing,feel_calm,access_count,offset_level,amplitude_ratio,speed_score,alc_coefficient,analysis_state,analysis_file,dance_genre,duration,title,artist,album,genre,track,year,album_artist,album_art_uri) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				
				// Every toUpdate entry needs _id and all numeric keys, because bindLong and
				// bindDouble take unboxed values; string values may be null and are bound as NULL.
				stAudioInsert = db.compileStatement(qAudioInsert);
				aInsertIt = (Iterator) aUpdate.iterator();
				while (aInsertIt.hasNext()) {
					ChangeRequest cr = (ChangeRequest)aInsertIt.next();
					stAudioInsert.bindLong(1, cr.values.getAsLong("_id"));
					if (cr.values.getAsString("_data") != null) {
						stAudioInsert.bindString(2, cr.values.getAsString("_data"));
					} else {
						stAudioInsert.bindNull(2);
					}
					stAudioInsert.bindDouble(3, cr.values.getAsDouble("bpm"));
					stAudioInsert.bindLong(4, cr.values.getAsLong("feeling"));
					stAudioInsert.bindLong(5, cr.values.getAsLong("feel_bright"));
					stAudioInsert.bindLong(6, cr.values.getAsLong("feel_energetic"));
					stAudioInsert.bindLong(7, cr.values.getAsLong("feel_groomy"));
					stAudioInsert.bindLong(8, cr.values.getAsLong("feel_relaxing"));
					stAudioInsert.bindLong(9, cr.values.getAsLong("feel_calm"));
					stAudioInsert.bindLong(10, cr.values.getAsLong("access_count"));
					stAudioInsert.bindLong(11, cr.values.getAsLong("offset_level"));
					stAudioInsert.bindDouble(12, cr.values.getAsDouble("amplitude_ratio"));
					stAudioInsert.bindLong(13, cr.values.getAsLong("speed_score"));
					stAudioInsert.bindDouble(14, cr.values.getAsDouble("alc_coefficient"));
					stAudioInsert.bindLong(15, cr.values.getAsLong("analysis_state"));
					// analysis_file is always inserted as NULL, whatever the values hold.
					stAudioInsert.bindNull(16);
					stAudioInsert.bindLong(17, cr.values.getAsLong("dance_genre"));
					stAudioInsert.bindLong(18, cr.values.getAsLong("duration"));
					
					if (cr.values.getAsString("title") != null) {
						stAudioInsert.bindString(19, cr.values.getAsString("title"));
					} else {
						stAudioInsert.bindNull(19);
					}
					if (cr.values.getAsString("artist") != null) {
						stAudioInsert.bindString(20, cr.values.getAsString("artist"));
					} else {
						stAudioInsert.bindNull(20);
					}
					if (cr.values.getAsString("album") != null) {
						stAudioInsert.bindString(21, cr.values.getAsString("album"));
					} else {
						stAudioInsert.bindNull(21);
					}
					if (cr.values.getAsString("genre") != null) {
						stAudioInsert.bindString(22, cr.values.getAsString("genre"));
					} else {
						stAudioInsert.bindNull(22);
					}
					stAudioInsert.bindLong(23, cr.values.getAsLong("track"));
					stAudioInsert.bindLong(24, cr.values.getAsLong("year"));
					if (cr.values.getAsString("album_artist") != null) {
						stAudioInsert.bindString(25, cr.values.getAsString("album_artist"));
					} else {
						stAudioInsert.bindNull(25);
					}
					if (cr.values.getAsString("album_art_uri") != null) {
						stAudioInsert.bindString(26, cr.values.getAsString("album_art_uri"));
					} else {
						stAudioInsert.bindNull(26);
					}
					// All 26 parameters are bound on every pass, either to a value or to NULL, so
					// nothing carries over from the previous row.
					stAudioInsert.executeInsert();
					if (cr.values.getAsString("title") != null) {
						DbLog.logInfo("INSERTED AUDIO : " + cr.values.getAsString("title") + " at " + cr.values.getAsLong("_id"));
					} else {
						DbLog.logInfo("INSERTED AUDIO : NO TITLE at " + cr.values.getAsLong("_id"));
					}
		}

		final String qAudioUpdate = 
				"UPDATE audio_meta_ext SET _data=?,bpm=?,feeling=?,feel_bright=?,feel_energetic=?,feel_groomy=?,feel_relaxing=?,feel_calm=?,access_count=?,offset_level=?,amplitude_ratio=?,speed_score=?,alc_coefficient=?,analysis_state=?,analysis_file=?,dance_genre=?,duration=?, title=?, artist=?, album=?, genre=?, track=?, year=?, album_artist=?, album_art_uri=? WHERE _id=?;";

		
		stAudioUpdate = db.compileStatement(qAudioUpdate);
		aUpdateIt = (Iterator) aDelete.iterator();
		while (aUpdateIt.hasNext()) {
			ChangeRequest cr = (ChangeRequest)aUpdateIt.next();
			aUpdateID.add(cr.values.getAsLong("_id"));
			// The bindings are cleared first because the binds below are skipped for null values;
			// a skipped parameter then becomes NULL rather than the previous row's value.
			stAudioUpdate.clearBindings();
			// Columns the change does not name keep the values stored in the row.
			Cursor stored = db.query("audio_meta_ext", null, "_id=?",
					new String[] { String.valueOf(cr.values.getAsLong("_id")) }, null, null, null);
			// cursorRowToContentValues copies every stored column, holding non-blob values as
			// strings that getAsLong and getAsDouble convert back, and putAll then lets the change
			// override them. For example, a change {_id 5, title "New"} keeps the row's stored
			// artist, bpm and other columns, and only title differs in the UPDATE. If no row has
			// that id, only the change's own keys are bound and the UPDATE matches nothing.
			if (stored.moveToFirst()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(stored, row);
				row.putAll(cr.values);
				cr.values = row;
			}
			stored.close();
			if (cr.values.getAsString("_data") != null) {
				stAudioUpdate.bindString(1, cr.values.getAsString("_data"));
			}
			if (cr.values.getAsDouble("bpm") != null) {
				stAudioUpdate.bindDouble(2, cr.values.getAsDouble("bpm"));
			}
			if (cr.values.getAsLong("feeling") != null) {
				stAudioUpdate.bindLong(3, cr.values.getAsLong("feeling"));
			}
			if (cr.values.getAsLong("feel_bright") != null) {
				stAudioUpdate.bindLong(4, cr.values.getAsLong("feel_bright"));
			}
			if (cr.values.getAsLong("feel_energetic") != null) {
				stAudioUpdate.bindLong(5, cr.values.getAsLong("feel_energetic"));
			}
			if (cr.values.getAsLong("feel_groomy") != null) {
				stAudioUpdate.bindLong(6, cr.values.getAsLong("feel_groomy"));
			}
			if (cr.values.getAsLong("feel_relaxing") != null) {
				stAudioUpdate.bindLong(7, cr.values.getAsLong("feel_relaxing"));
			}
			if (cr.values.getAsLong("feel_calm") != null) {
				stAudioUpdate.bindLong(8, cr.values.getAsLong("feel_calm"));
			}
			if (cr.values.getAsLong("access_count") != null) {
				stAudioUpdate.bindLong(9, cr.values.getAsLong("access_count"));
			}
			if (cr.values.getAsLong("offset_level") != null) {
				stAudioUpdate.bindLong(10, cr.values.getAsLong("offset_level"));
			}
			if (cr.values.getAsDouble("amplitude_ratio") != null) {
				stAudioUpdate.bindDouble(11, cr.values.getAsDouble("amplitude_ratio"));
			}
			if (cr.values.getAsLong("speed_score") != null) {
				stAudioUpdate.bindLong(12, cr.values.getAsLong("speed_score"));
			}
			if (cr.values.getAsDouble("alc_coefficient") != null) {
				stAudioUpdate.bindDouble(13, cr.values.getAsDouble("alc_coefficient"));
			}
			if (cr.values.getAsLong("analysis_state") != null) {
				stAudioUpdate.bindLong(14, cr.values.getAsLong("analysis_state"));
			}
			if (cr.values.getAsString("analysis_file") != null) {
				stAudioUpdate.bindString(15, cr.values.getAsString("analysis_file"));
			}
			if (cr.values.getAsLong("dance_genre") != null) {
				stAudioUpdate.bindLong(16, cr.values.getAsLong("dance_genre"));
			}
			if (cr.values.getAsLong("duration") != null) {
				stAudioUpdate.bindLong(17, cr.values.getAsLong("duration"));
			}
			if (cr.values.getAsString("title") != null) {
				stAudioUpdate.bindString(18, cr.values.getAsString("title"));
			}
			if (cr.values.getAsString("artist") != null) {
				stAudioUpdate.bindString(19, cr.values.getAsString("artist"));
			}
			if (cr.values.getAsString("album") != null) {
				stAudioUpdate.bindString(20, cr.values.getAsString("album"));
			}
			if (cr.values.getAsString("genre") != null) {
				stAudioUpdate.bindString(21, cr.values.getAsString("genre"));
			}
			if (cr.values.getAsLong("track") != null) {
				stAudioUpdate.bindLong(22, cr.values.getAsLong("track"));
			}
			if (cr.values.getAsLong("year") != null) {
				stAudioUpdate.bindLong(23, cr.values.getAsLong("year"));
			}
			if (cr.values.getAsString("album_artist") != null) {
				stAudioUpdate.bindString(24, cr.values.getAsString("album_artist"));
			}
			if (cr.values.getAsString("album_art_uri") != null) {
				stAudioUpdate.bindString(25, cr.values.getAsString("album_art_uri"));
			}
			// The WHERE id is always bound, after all SET parameters.
			stAudioUpdate.bindLong(26, cr.values.getAsLong("_id"));
			stAudioUpdate.executeUpdateDelete();
			DbLog.logInfo("UPDATED AUDIO : id = " + cr.values.getAsLong("_id"));
		}

		// mediaUri is notified when toInsert or toUpdate is non-empty, meaning rows were deleted
		// or inserted. Each updated row gets its own item URI: for example, id 42 becomes mediaUri
		// with /42 appended.
		if (reportChanges){
			if (changes.toInsert.size() > 0 || changes.toUpdate.size() > 0){
				changes.knownIds.add(AudioMediaContract.mediaUri);
			}
			
			aUpdateIt = aUpdateID.iterator();
			while(aUpdateIt.hasNext()){
				aDeleteId = (Long)aUpdateIt.next();
				changes.knownIds.add(ContentUris.withAppendedId(AudioMediaContract.mediaUri, aDeleteId));
			}
		}
		
	}

	
	
	/**
	 * Converts the raw edits with MetaUpdate and applies them in one transaction, with
	 * notifications following the commit. Returns true whenever no exception escapes; an exception
	 * rolls the transaction back and skips the notifications.
	 */
	public boolean applyUpdates(List updates) {

		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		MetaUpdate replace = null;
		try {
			// MetaUpdate is built inside the transaction, so a failure while preparing it also
			// ends the transaction without a commit.
			replace = new MetaUpdate(this, db, updates);
			applyUpdate(db, replace);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		replace.notifyChanges();
		return true;
	}

	/**
	 * updateRows records which rows changed, so notifyChanges can report them afterwards.
	 */
	private void applyUpdate(SQLiteDatabase dbWrite, MetaUpdate replace) {
		
		replace.updateRows(dbWrite);
		DbLog.logInfo("New metadata has been applied to STEEZ DB.");

	}

	public boolean applyPlan(SyncPlan changes) {

		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null){
			// A fresh set on each call, so only the URIs gathered by this run are notified.
			changes.knownIds = new HashSet<Uri>();

			db.beginTransaction();
			try {
				// A plan without changes still commits an empty transaction and returns true.
				if (changes.hasChanges()) {
					DbLog.logInfo("applyData");
					applyPlan(db, changes);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				DbLog.logInfo("end transaction");
			}

			// If applyPlan throws, the exception leaves before this loop, so no notification is
			// sent for a rolled-back run.
			ContentResolver cr = context.getContentResolver();
			for (Uri uri : changes.knownIds) {
				cr.notifyChange(uri, null);
				DbLog.logInfo("Change notify : "+ uri);
			}
			return true;
		} else {
			// This is the only case that returns false: the helper gave no writable database.
			DbLog.logError("Database cannot open for write at apply !!");
			return false;			
		}
	}

	/**
	 * Returns the number of deleted rows; an empty list returns 0 without opening the database.
	 * Elements are joined by their string form, so ids 3 and 7 give "_id IN (3, 7)".
	 */
	public int deleteAudio(List ids) {
		
		int count = ids.size();
		int result = 0;
		if (count == 0) return result;
		StringBuffer quotedIds;
		
		SQLiteDatabase db = helper.getWritableDatabase();

		{
			Iterator each = ids.iterator();
			quotedIds = new StringBuffer(String.valueOf(each.next()));
			while (each.hasNext()) {
				quotedIds.append(", ");
				quotedIds.append(each.next());
			}
		}		
		
		// deleteAudioIds puts mediaUri in this set when rows were removed; the set is notified
		// after the transaction ends.
		HashSet foundUris = new HashSet();
		db.beginTransaction();
		try {
			result = deleteAudioIds(db, quotedIds.toString(), foundUris);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}


		Iterator each = foundUris.iterator();
		while (each.hasNext()) {
			Uri uri = (Uri) each.next();
			context.getContentResolver().notifyChange(uri,
					null);
			DbLog.logInfo("change notify " + uri);
		}

		return result;

	}

	/*
	 * データベースが開けるかをテストし、開ける際trueを返します
	 */
	public boolean isAvailable() {

		// Success is judged only by a non-null result from openDatabase.
		SQLiteDatabase test = helper.openDatabase();
		if (test != null) {
			return true;
		}
		return false;

	}
	
	/*
	 * データベースを削除し、出来ればtrueを返します
	 */
	public boolean deleteDatabase(){
		return helper.deleteDatabase();
	}

	/*
	 * Audio Dataの取得 カーソルはあらかじめAudioIDでソートしてあると期待される
	 * 
	 * @return Audio Dataのカーソル
	 */
	public Cursor queryAudio() {
		
		// Returns null when no readable database or no cursor is obtained, and AudioSyncPlan then
		// treats the comparison as unavailable. The column order here is fixed, because
		// AudioSyncPlan reads these columns by index.
		Cursor dbCursor = null;
		SQLiteDatabase dbRead = null;
		
		dbRead = helper.getReadableDatabase();

		if (dbRead == null) {
			DbLog.logError("Database cannot open for read AudioData");
		} else {

			dbCursor = dbRead.query(
					"audio_meta_ext",
					new String[] { "_id", "_data", "title", "artist", "album", "genre", "analysis_file",
							"album_artist", "album_art_uri" },
					null, null, null, null,
					"_id");

			if (dbCursor == null) {
				DbLog.logError("Cannot get a cursor from the DB !!");
			}
		}

		return dbCursor;
	}
	
	public DatabaseState getState(){
		return helper.getState();
	}

	private void setState(DatabaseState newState){
		helper.setState(newState);
	}

	/**
	 * Static entry point, so package code can change the helper's state through the private
	 * setter.
	 */
	static void setState(MetaDatabase database, DatabaseState newState){
		database.setState(newState);
	}

	
}
