/*
 * Process-wide SQLiteOpenHelper for phe_music.db at version 1, which creates the audio_meta_ext
 * table on first open. It also keeps a DatabaseState that callers set. While that state is
 * INITIALIZING, getReadableDatabase and getWritableDatabase return null. openDatabase skips that
 * check. deleteDatabase closes the helper before removing the file.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * This class helps to create and manage Integrated STEEZ Audio Database.
 */
public class MusicDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Starts as UNINITIALIZED; in the shown code only setState changes it.
	 */
	DatabaseState state = DatabaseState.UNINITIALIZED;
	private static MusicDatabaseHelper instance = null;
	private Context context;
	
	private MusicDatabaseHelper(final Context context) {

		super(context, "phe_music.db", null, 1);

		this.context = context;
	}

	/**
	 * The context from the first call is kept for the life of the instance; later arguments are
	 * ignored.
	 */
	public static MusicDatabaseHelper getInstance(final Context context) {

		if (instance == null) {

			instance = new MusicDatabaseHelper(context);
		}

		return instance;
	}

	/**
	 * Calls the superclass directly, so it returns a database even while the state is
	 * INITIALIZING.
	 */
	public synchronized SQLiteDatabase openDatabase() {

		return super.getWritableDatabase();
	}

	/**
	 * Column names match the ColumnTypes keys except _id and _data. amplitude_ratio and
	 * alc_coefficient default to 1.0; other numeric columns default to 0.
	 */
	protected void createTables(final SQLiteDatabase db) {

		// Table to store extended audio metadata.
		db.execSQL("CREATE TABLE audio_meta_ext (" +
				"_id INTEGER PRIMARY KEY" +
				", _data TEXT" +
				
				", bpm REAL DEFAULT 0.0" +
				", feeling INTEGER DEFAULT 0" +
				", feel_bright INTEGER DEFAULT 0" +
				", feel_energetic INTEGER DEFAULT 0" +
				", feel_groomy INTEGER DEFAULT 0" +
				", feel_relaxing INTEGER DEFAULT 0" +
				", feel_calm INTEGER DEFAULT 0" +
				", access_count INTEGER DEFAULT 0" +
				", offset_level INTEGER DEFAULT 0" +
				", amplitude_ratio REAL DEFAULT 1.0" +
				", speed_score INTEGER DEFAULT 0" +
				", alc_coefficient REAL DEFAULT 1.0" +
				", analysis_state INTEGER DEFAULT 0" +
				", analysis_file TEXT" +
				", dance_genre INTEGER DEFAULT 0" +
				
				", duration INTEGER DEFAULT 0" +
				", title TEXT" +
				", album TEXT" + 
				", artist TEXT" +
				", album_artist TEXT" +
				", album_art_uri TEXT" +
				", genre TEXT" +
				", track INTEGER DEFAULT 0" +
				", year INTEGER DEFAULT 0" +
				");");

	}

	public void setState(final DatabaseState state) {

		this.state = state;
	}

	/**
	 * SQLiteOpenHelper calls onUpgrade only when the version passed to its constructor exceeds the
	 * stored one, so with version 1 this never runs.
	 */
	protected void upgradeTables(final SQLiteDatabase db) {

		// No need to upgrade.
	}

	/**
	 * Delete database file. Use this method with care !!
	 * 
	 * @return true if the database file was deleted
	 */
	public synchronized boolean deleteDatabase() {

		// Stays false when the file is absent or File.delete fails.
		boolean result = false;

		final File dbFile = context.getDatabasePath("phe_music.db");

		// An open connection would keep using the deleted file; the next open creates a new one.
		close();
		if (dbFile != null && dbFile.exists()) {
			if (dbFile.delete()) {
				result = true;
			} else {
				DatabaseStubLog.logWarning("Failed to delete STEEZ DB !! (From File Object)");

			}
		} else {
			DatabaseStubLog.logWarning("Failed to delete STEEZ DB because it does NOT exist !!");
		}

		return result;
	}

	public DatabaseState getState() {

		return state;
	}

	/**
	 * Checks only that the file exists, not that the table is present.
	 */
	public boolean databaseExists() {

		final File dbFile = context.getDatabasePath("phe_music.db");

		if (dbFile != null && dbFile.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Callers must handle null, which comes back whenever the state is INITIALIZING.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {

		SQLiteDatabase result = null;

		if (getState() == DatabaseState.INITIALIZING) {
			// Not available while the DB is being initialized.
			DatabaseStubLog.logWarning("Current STEEZ DB state is INITIALIZING !!");
		} else {
			result = super.getReadableDatabase();
		}

		return result;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {

		SQLiteDatabase result = null;

		if (getState() == DatabaseState.INITIALIZING) {
			// Not available while the DB is being initialized.
			DatabaseStubLog.logWarning("Current STEEZ DB state is INITIALIZING !!");
		} else {
			result = super.getWritableDatabase();
		}

		return result;
	}

	/**
	 * SQLiteOpenHelper calls this the first time the file is opened without a stored version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		DatabaseStubLog.logInfo("Now Creating STEEZ DB...");

		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {

		// Nothing to do.

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		upgradeTables(db);

	}
}
