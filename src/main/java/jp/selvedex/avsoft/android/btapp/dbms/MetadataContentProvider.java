/*
 * Exposes the helper's audio_meta_ext table to other components as a read-only content provider
 * under one authority. The provider accepts two URI forms: the whole audio/media collection (code
 * 1) and a single row by numeric id (code 2). onCreate fetches the shared MusicDatabaseHelper
 * instance. query restricts columns through projectionMap and registers the returned cursor for
 * change notifications on the requested URI. insert, update and delete write nothing and report
 * null or zero.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

public class MetadataContentProvider extends ContentProvider
{
    private static final String TAG = "MetadataContentProvider";

    private static final UriMatcher uriMatcher;
    /**
     * Maps each column name to itself. These names match the values of DatabaseManager.columnMap,
     * including "_id" and "_data".
     */
    private static HashMap projectionMap;

    /**
     * Set in onCreate; query reads it, so query depends on onCreate having run first.
     */
    private MusicDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        AppLog.debug(TAG, "Creating MetadataContentProvider...");

        dbHelper = MusicDatabaseHelper.getInstance(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("audio_meta_ext");

        // Any URI outside the two registered patterns is rejected with IllegalArgumentException
        // rather than an empty cursor.
        switch (uriMatcher.match(uri)) {
        case 1:
            // With a projection map set, SQLiteQueryBuilder rejects requested columns that are not
            // in the map.
            qb.setProjectionMap(projectionMap);
            break;
        case 2:
            qb.setProjectionMap(projectionMap);
            // For "audio/media/9" the path segments are ["audio", "media", "9"], so index 2 yields
            // the condition "_id=9". The # pattern guarantees the segment is numeric.
            qb.appendWhere("_id=" + uri.getPathSegments().get(2));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI : " + uri);
        }

        // A null database makes query return null instead of a cursor.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            AppLog.debug(TAG, "query : STEEZ DB opened successfully.");
        } else {
            return null;
        }

        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI so the cursor refreshes when a change is notified on
        // that URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // The collection URI reports the dir MIME type, and the single-row URI reports the item
        // type.
        switch (uriMatcher.match(uri)) {
        case 1:
            type = "vnd.android.cursor.dir/vnd.pioneer.audio";
            break;
        case 2:
            type = "vnd.android.cursor.item/vnd.pioneer.audio";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI : " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    static {
        // NO_MATCH makes unregistered URIs return -1 from match, which reaches the default
        // branches above.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("jp.selvedex.avsoft.android.btapp.dbms.databases", "audio/media", 1);
        uriMatcher.addURI("jp.selvedex.avsoft.android.btapp.dbms.databases", "audio/media/#", 2); // matches to audio/media/9

        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("_data", "_data");
        projectionMap.put("bpm", "bpm");
        projectionMap.put("feeling", "feeling");
        projectionMap.put("feel_bright", "feel_bright");
        projectionMap.put("feel_energetic", "feel_energetic");
        projectionMap.put("feel_groomy", "feel_groomy");
        projectionMap.put("feel_calm", "feel_calm");
        projectionMap.put("feel_relaxing", "feel_relaxing");
        projectionMap.put("access_count", "access_count");
        projectionMap.put("offset_level", "offset_level");
        projectionMap.put("amplitude_ratio", "amplitude_ratio");
        projectionMap.put("speed_score", "speed_score");
        projectionMap.put("alc_coefficient", "alc_coefficient");
        projectionMap.put("analysis_state", "analysis_state");
        projectionMap.put("analysis_file", "analysis_file");
        projectionMap.put("dance_genre", "dance_genre");
        projectionMap.put("duration", "duration");
        projectionMap.put("title", "title");
        projectionMap.put("artist", "artist");
        projectionMap.put("album", "album");
        projectionMap.put("genre", "genre");
        projectionMap.put("track", "track");
        projectionMap.put("year", "year");
        projectionMap.put("album_artist", "album_artist");
        projectionMap.put("album_art_uri", "album_art_uri");
    }
}
