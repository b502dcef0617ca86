/*
 * Keeps the app's metadata database, held through a MetaDatabase helper, in step with the device's
 * MediaStore audio library, and reports progress to an optional Handler. The constructor builds
 * the helper, initializes it and then synchronizes at once. The public operations changeMetadata,
 * deleteAudio, synchronize, reset and rebuild move the helper through its DatabaseState values.
 * While the state is ERROR, change, delete and sync do nothing; reset and rebuild are the only
 * ways out of ERROR. Handler messages use what=2 when a sync starts, 0 when it ends or fails, and
 * 1 after an uncommitted change or delete.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

public class DatabaseManager
{
    private MetaDatabase dbHelper;
    private Context context;
    private Handler handler;

    /**
     * Set to true in the static initializer.
     */
    static boolean enabled;

    /**
     * Maps the key names callers use to database column names: "id" becomes "_id" and "data"
     * becomes "_data", and every other key maps to itself.
     */
    static final HashMap columnMap;

    public DatabaseManager(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;

        // The helper receives a back-reference to this manager as well as the context.
        dbHelper = new MetaDatabase(this, context);

        // A failed initialization is only logged; initDatabase has already set ERROR, so the
        // synchronize call below logs a warning and returns without syncing.
        if(!initDatabase()) {
            DbLog.logError("STEEZ DB initializing error !!");
        }

        // Runs a full sync during construction, so the handler can receive messages 2 and 0 before
        // the constructor returns.
        synchronize();
    }

    /**
     * Deletes the given ids from the external MediaStore audio table in one call. For example, ids
     * [3, 7, 12] produce the selection "_id IN (3, 7, 12)". An empty list returns 0 without
     * querying. Otherwise it returns the row count the resolver reports.
     */
    private int deleteIds(List ids)
    {
        int result = 0;
        int limit = ids.size();

        if(limit != 0) {
            StringBuffer selection = new StringBuffer(String.valueOf(ids.get(0)));
            for(int i = 1; i < limit; i++) {
                selection.append(", ");
                selection.append(String.valueOf(ids.get(i)));
            }

            Uri contentUri = Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            result = resolver.delete(contentUri, "_id IN (" + selection.toString() + ")", null);
        }

        return result;
    }

    /**
     * Converts one metadata Bundle into ContentValues, or returns null when the Bundle is
     * unusable. "id" must be a Number greater than zero; Integer and Long both pass through
     * Number.
     */
    private ContentValues buildValues(Bundle newMetadata)
    {
        Object value = newMetadata.get("id");
        long audioId;
        if(value != null) {
            try {
                audioId = ((Number)value).longValue();
                if(audioId <= 0L) {
                    DbLog.logError((new StringBuilder("ID : ")).append(audioId).
                                   append(" Set correct audio ID in the extra of intent to change value.").toString());
                    return null;
                }
            }
            catch(ClassCastException e) {
                DbLog.logError("AUDIO_ID must be Long or Integer.");
                return null;
            }
        } else {
            DbLog.logError("CHANGE_METADATA must have AUDIO_ID");
            return null;
        }

        // Every key, including "id", is typed by ColumnTypes.getColumnType: 0 means String, 1
        // means any Number stored as long, and 2 means Double. A value of the wrong class is
        // logged and left out while the other keys still go in. Keys with any other type code are
        // skipped silently.
        Set keySet = newMetadata.keySet();
        ContentValues values = new ContentValues();
        for(Iterator iterator = keySet.iterator(); iterator.hasNext();) {
            String key = (String)iterator.next();
            Object value2 = newMetadata.get(key);
            switch(ColumnTypes.getColumnType(key)) {
            case 0:
                try {
                    // A null value passes this cast and is stored as a null string.
                    values.put(key, (String)value2);
                }
                catch(ClassCastException e) {
                    DbLog.logError((new StringBuilder(String.valueOf(key))).append(" must has String value !!").toString());
                }
                break;

            case 1:
                try {
                    values.put(key, ((Number)value2).longValue());
                }
                catch(ClassCastException e) {
                    DbLog.logError((new StringBuilder(String.valueOf(key))).append(" must has Long value !!").toString());
                }
                break;

            case 2:
                try {
                    // Only Double is accepted here, so a Float or Integer value for a type-2 key
                    // is logged and dropped.
                    values.put(key, (Double)value2);
                }
                catch(ClassCastException e) {
                    DbLog.logError((new StringBuilder(String.valueOf(key))).append(" must has Double value !!").toString());
                }
                break;
            }
        }

        return values;
    }

    /**
     * Returns the name of the first genre MediaStore lists for the audio id, or "" when there is
     * none or the name is null. The id is narrowed to int to fit the genre URI helper.
     */
    private String getGenreName(long audioId)
    {
        Uri contentUri = Audio.Genres.getContentUriForAudioId("external", (int)audioId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                contentUri,
                new String[] { "_id", "name" }, // Subset of columns to return
                null,                // Return all rows
                null,
                null                 // Default sort order
                );

        int count = cursor.getCount();
        String name;
        if(count != 0) {
            cursor.moveToFirst();
            name = cursor.getString(1);
            if(name == null) {
                name = "";
            }
        } else {
            name = "";
        }
        // The cursor is closed on both paths before returning.
        cursor.close();

        return name;
    }

    /**
     * When no handler was given, the message is dropped. obj carries a file path string or null.
     */
    private void sendMessage(int what, String data)
    {
        if(handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    /**
     * Package-level static bridges that let other classes in this package reach the private genre
     * lookup and feature-file deletion.
     */
    static String genreOf(DatabaseManager manager, long audioId)
    {
        return manager.getGenreName(audioId);
    }

    static void removeFeatures(DatabaseManager manager, String audioId, String featurePath)
    {
        manager.deleteFeatureFile(audioId, featurePath);
    }

    /**
     * Removes the analysis file at featurePath. A null path or a missing file is logged at info
     * level and is not an error. A failed delete is logged and not thrown, so callers never learn
     * the outcome.
     */
    private void deleteFeatureFile(String audioId, String featurePath)
    {
        File featureFile = null;
        if(featurePath != null) {
            featureFile = new File(featurePath);
        }

        if(featureFile == null || !featureFile.exists()) {
            DbLog.logInfo((new StringBuilder("The music feature file DOES NOT exist. AUDIO ID = ")).append(audioId).toString());
            return;
        }

        if(featureFile.delete()) {
            DbLog.logInfo((new StringBuilder("Succeeded to delete the music feature file. AUDIO ID = ")).append(audioId).toString());
        } else {
            DbLog.logError((new StringBuilder("Failed to delete the music feature file !! AUDIO ID = ")).append(audioId).toString());
        }
    }

    /**
     * Returns {artist, album_art} for the album, with "" for either entry when no album matches or
     * the column is null. The album id is bound as a selection argument, not concatenated into the
     * SQL.
     */
    final String[] getAlbumInfo(long albumId)
    {
        String result[] = new String[2];
        result[0] = "";
        result[1] = "";

        Uri contentUri = Audio.Albums.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                contentUri,
                new String[] { "artist", "album_art" },
                "_id=?",
                new String[] { (new StringBuilder()).append(albumId).toString() },
                null
                );

        if(cursor.getCount() != 0) {
            cursor.moveToFirst();
            result[0] = cursor.getString(0);
            result[1] = cursor.getString(1);
            if(result[0] == null) {
                result[0] = "";
            }

            if(result[1] == null) {
                result[1] = "";
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Returns false only when the helper was not open and could not be made available. On success
     * the state stays INITIALIZING until synchronize moves it on.
     */
    private boolean initDatabase()
    {
        boolean result = true;

        MetaDatabase.setState(dbHelper, DatabaseState.INITIALIZING);

        if(!dbHelper.isOpen()) {
            if(createDatabase()) {
                DbLog.logInfo("Success to create STEEZ DB file.");
            } else {
                DbLog.logError("Failed to create STEEZ DB file !!");
                MetaDatabase.setState(dbHelper, DatabaseState.ERROR);
                result = false;
            }
        } else {
            DbLog.logInfo("STEEZ DB file already exists.");
        }

        return result;
    }

    /**
     * "Creating" means asking the helper whether it is available; any file creation happens inside
     * MetaDatabase.isAvailable.
     */
    private boolean createDatabase()
    {
        return dbHelper.isAvailable();
    }

    private boolean deleteDatabase()
    {
        return dbHelper.deleteDatabase();
    }

    /**
     * Only rows with is_music != 0, in ascending _id order as the join with the DB rows needs.
     * Column indices are fixed by this array, album_id being index 8. Returns null when MediaStore gives no cursor; the caller closes the cursor.
     */
    final Cursor queryAudioMedia()
    {
        Cursor result = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id", "_data", "title", "artist", "album", "duration",
                    "track", "year", "album_id" },
                    "is_music != 0",
                    null,
                    "_id"
                    );

        if(cursor == null) {
            DbLog.logError("Cannot get a cursor from MediaStore !!");
        } else {
            result = cursor;
        }

        return result;
    }

    /**
     * Builds one ContentValues per Bundle and drops the invalid ones. It then applies them all in
     * a single helper call, which runs even when the list ends up empty.
     */
    public void changeMetadata(List data, boolean committed)
    {
        ContentValues values = null;

        if(dbHelper.getState() != DatabaseState.ERROR) {
            MetaDatabase.setState(dbHelper, DatabaseState.UPDATING);
            ArrayList valuesList = new ArrayList();
            Bundle newMetadata;
            for(Iterator iterator = data.iterator(); iterator.hasNext();) {
                newMetadata = (Bundle)iterator.next();
                values = buildValues(newMetadata);
                if(values != null) {
                    valuesList.add(values);
                }
            }

            // A failed batch leaves the state at ERROR, sends no message, and blocks later change,
            // delete and sync calls until reset or rebuild.
            if(!dbHelper.applyUpdates(valuesList)) {
                MetaDatabase.setState(dbHelper, DatabaseState.ERROR);
                DbLog.logError("Failed to change STEEZ DB !!");
                return;
            }

            // When committed is true, the state stays UPDATING and no message is sent.
            if(!committed) {
                MetaDatabase.setState(dbHelper, DatabaseState.READY);
                // values holds the result for the last Bundle in the list only. So the message
                // carries that Bundle's "data" entry, or null when the last Bundle was rejected,
                // even if earlier ones were applied.
                sendMessage(1, values != null ? values.getAsString("data") : null);
            }
        } else {
            DbLog.logWarn("Database state is ERROR. Abort CHANGE operation.");
        }
    }

    /**
     * Deletes the database file if the helper has it open, then recreates it, and returns true
     * only when recreation succeeds. If deletion fails, it returns false with the state left at
     * UNINITIALIZED, not ERROR.
     */
    public boolean reset()
    {
        boolean result = false;

        MetaDatabase.setState(dbHelper, DatabaseState.INITIALIZING);

        if(dbHelper.isOpen()) {
            MetaDatabase.setState(dbHelper, DatabaseState.UNINITIALIZED);
            if(deleteDatabase()) {
                DbLog.logInfo("Success to delete STEEZ DB file.");
            } else {
                DbLog.logError("Failed to delete STEEZ DB file !!");
                return result;
            }
        } else {
            DbLog.logInfo("STEEZ DB file DOES NOT exists.");
        }

        // On success the state stays at INITIALIZING or UNINITIALIZED; callers such as rebuild set
        // the next state themselves.
        if(createDatabase()) {
            DbLog.logInfo("Success to create STEEZ DB file.");
            result = true;
        } else {
            DbLog.logError("Failed to create STEEZ DB file !!");
            MetaDatabase.setState(dbHelper, DatabaseState.ERROR);
        }

        return result;
    }

    /**
     * Returns -1 when the state is ERROR. Otherwise it returns the helper's own delete count.
     */
    public int deleteAudio(List ids, boolean committed)
    {
        int result = -1;
        if(dbHelper.getState() == DatabaseState.ERROR) {
            DbLog.logWarn("Database state is ERROR. Abort DELETE operation.");
        } else {
            MetaDatabase.setState(dbHelper, DatabaseState.UPDATING);
            result = dbHelper.deleteAudio(ids);
            // The same ids are then removed from MediaStore, and that count is discarded. The
            // helper rows are deleted first, and both deletes run regardless of each other's
            // result.
            deleteIds(ids);
            if(!committed) {
                MetaDatabase.setState(dbHelper, DatabaseState.READY);
                sendMessage(1, null);
            }
        }

        return result;
    }

    /**
     * Returns true only when AudioSyncPlan found changes and applied them. A sync with nothing to
     * do returns false but still ends in READY.
     */
    public boolean synchronize()
    {
        boolean result = false;

        if(dbHelper.getState() == DatabaseState.ERROR) {
            DbLog.logWarn("Database state is Error. Abort synchronize.");
        } else {
            AppLog.debug("DatabaseManager", "同期開始------------------");
        	// The start message goes out before the state changes, so the handler sees message 2
        	// even though the plan may fail.
        	sendMessage(2, null);
            MetaDatabase.setState(dbHelper, DatabaseState.SYNCHRONIZING);
            AudioSyncPlan plan = new AudioSyncPlan(this, dbHelper);
            if(plan.hasChanges()) {
                // A failed apply sets ERROR, sends the end message 0 and returns false, skipping
                // the READY step below.
                if(plan.apply()) {
                    result = true;
                } else {
                    MetaDatabase.setState(dbHelper, DatabaseState.ERROR);
                	sendMessage(0, null);
                    return result;
                }
            }
            // READY and message 0 are applied here only if the sync work left the state at
            // something other than READY.
            if(dbHelper.getState() != DatabaseState.READY) {
                MetaDatabase.setState(dbHelper, DatabaseState.READY);
            	sendMessage(0, null);
            }
        }

        return result;
    }

    /**
     * Any reset failure, including a delete failure that reset left at UNINITIALIZED, is turned
     * into ERROR here. On success the state is set to SYNCHRONIZING and synchronize runs; its
     * result is discarded.
     */
    public void rebuild()
    {
        if(!reset()) {
            MetaDatabase.setState(dbHelper, DatabaseState.ERROR);
        } else {
            MetaDatabase.setState(dbHelper, DatabaseState.SYNCHRONIZING);
            synchronize();
        }
    }

    static {
        enabled = true;

        columnMap = new HashMap();
        columnMap.put("id", "_id");
        columnMap.put("data", "_data");
        columnMap.put("bpm", "bpm");
        columnMap.put("feeling", "feeling");
        columnMap.put("feel_bright", "feel_bright");
        columnMap.put("feel_energetic", "feel_energetic");
        columnMap.put("feel_groomy", "feel_groomy");
        columnMap.put("feel_relaxing", "feel_relaxing");
        columnMap.put("feel_calm", "feel_calm");
        columnMap.put("access_count", "access_count");
        columnMap.put("offset_level", "offset_level");
        columnMap.put("amplitude_ratio", "amplitude_ratio");
        columnMap.put("speed_score", "speed_score");
        columnMap.put("alc_coefficient", "alc_coefficient");
        columnMap.put("analysis_state", "analysis_state");
        columnMap.put("analysis_file", "analysis_file");
        columnMap.put("dance_genre", "dance_genre");
        columnMap.put("duration", "duration");
        columnMap.put("title", "title");
        columnMap.put("artist", "artist");
        columnMap.put("album", "album");
        columnMap.put("genre", "genre");
        columnMap.put("track", "track");
        columnMap.put("year", "year");
        columnMap.put("album_artist", "album_artist");
        columnMap.put("album_art_uri", "album_art_uri");
    }
}
