/*
 * Stand-in for the device's media store (content provider authority "media"), as the app's
 * database sync and library screens read it: audio media (content://media/external/audio/media,
 * one row by id below it), the genres of an audio id (.../audio/media/<id>/genres), the genres
 * (.../audio/genres) and the audio of one genre (.../audio/genres/<id>/members), and albums
 * (content://media/external/audio/albums).
 *
 * A small content provider over its own SQLite file. Rows come in through insert (or the static
 * addTrack/addTrackFile the tests and the app's start call); update and delete change them, and
 * every change notifies the audio URIs, as the real store does, so the app's MediaStoreObserver
 * sees it. An inserted audio row gets its album (by album name and artist) and its genre (by name)
 * rows made as needed.
 */
package jp.selvedex.avsoft.android.btapp.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MediaStoreStub extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int AUDIO_GENRES = 3;
    private static final int ALBUMS = 4;
    private static final int GENRES = 5;
    private static final int GENRE_MEMBERS = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Every volume name matches here, so the internal and external volumes share the same stub
        // tables; the real media store keeps them apart.
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/*/members", GENRE_MEMBERS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "stub_media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // This audio table has only these columns. A projection, selection or sort that
                // names another media store column, such as mime_type, date_added or size, fails
                // here with an SQLite error, while the real store has those columns.
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " artist TEXT, album TEXT, album_id INTEGER, genre TEXT, genre_id INTEGER,"
                        + " duration INTEGER DEFAULT 0, track INTEGER DEFAULT 0, year INTEGER DEFAULT 0,"
                        + " is_music INTEGER DEFAULT 1)");
                // These album rows have no numsongs column, unlike the real store's albums.
                db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, artist TEXT,"
                        + " album_art TEXT)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case AUDIO:
                qb.setTables("audio");
                break;
            case AUDIO_ID:
                qb.setTables("audio");
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            case AUDIO_GENRES:
                qb.setTables("genres");
                qb.appendWhere("_id IN (SELECT genre_id FROM audio WHERE _id=" + uri.getPathSegments().get(3) + ")");
                break;
            case ALBUMS:
                qb.setTables("albums");
                break;
            case GENRES:
                qb.setTables("genres");
                break;
            case GENRE_MEMBERS:
                qb.setTables("audio");
                qb.appendWhere("genre_id=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(3));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO) {
            throw new IllegalArgumentException("Insert only into audio media: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        String albumArt = row.getAsString("album_art");
        row.remove("album_art");
        link(db, row, albumArt);
        long id = db.insertOrThrow("audio", null, row);
        notifyAudio();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        String albumArt = row.getAsString("album_art");
        row.remove("album_art");
        int count;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                if (row.containsKey("album") || row.containsKey("genre")) {
                    throw new IllegalArgumentException("Album and genre change only by row URI");
                }
                count = db.update("audio", row, selection, selectionArgs);
                break;
            case AUDIO_ID:
                String[] id = { String.valueOf(ContentUris.parseId(uri)) };
                if (row.containsKey("album") || row.containsKey("genre")) {
                    // The album and genre links follow the new names.
                    Cursor old = db.query("audio", new String[] { "artist", "album", "genre" }, "_id=?", id, null,
                            null, null);
                    if (old.moveToFirst()) {
                        if (!row.containsKey("artist")) {
                            row.put("artist", old.getString(0));
                        }
                        if (!row.containsKey("album")) {
                            row.put("album", old.getString(1));
                        }
                        if (!row.containsKey("genre")) {
                            row.put("genre", old.getString(2));
                        }
                    }
                    old.close();
                    link(db, row, albumArt);
                }
                count = db.update("audio", row, "_id=?", id);
                break;
            default:
                throw new IllegalArgumentException("Update only of audio media: " + uri);
        }
        if (count > 0) {
            notifyAudio();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        // A delete removes only the rows; the file named in _data stays on disk, whereas the real
        // media store also deletes the file.
        switch (MATCHER.match(uri)) {
            case AUDIO:
                count = db.delete("audio", selection, selectionArgs);
                break;
            case AUDIO_ID:
                count = db.delete("audio", "_id=?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
                break;
            default:
                throw new IllegalArgumentException("Delete only of audio media: " + uri);
        }
        if (count > 0) {
            notifyAudio();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                return "vnd.android.cursor.item/audio";
            case AUDIO_GENRES:
                return "vnd.android.cursor.dir/genre";
            case ALBUMS:
                return "vnd.android.cursor.dir/albums";
            default:
                return null;
        }
    }

    /**
     * Sets album_id and genre_id of an audio row from its album, artist and genre names, making
     * the album and genre rows that do not exist yet.
     */
    private static void link(SQLiteDatabase db, ContentValues row, String albumArt) {
        String album = row.getAsString("album");
        if (album != null) {
            String artist = row.getAsString("artist");
            Cursor c = artist != null
                    ? db.query("albums", new String[] { "_id" }, "album=? AND artist=?",
                            new String[] { album, artist }, null, null, null)
                    : db.query("albums", new String[] { "_id" }, "album=? AND artist IS NULL",
                            new String[] { album }, null, null, null);
            long albumId;
            if (c.moveToFirst()) {
                albumId = c.getLong(0);
                if (albumArt != null) {
                    ContentValues art = new ContentValues();
                    art.put("album_art", albumArt);
                    db.update("albums", art, "_id=?", new String[] { String.valueOf(albumId) });
                }
            } else {
                ContentValues a = new ContentValues();
                a.put("album", album);
                a.put("artist", artist);
                a.put("album_art", albumArt);
                albumId = db.insertOrThrow("albums", null, a);
            }
            c.close();
            row.put("album_id", albumId);
        }
        String genre = row.getAsString("genre");
        if (genre != null && genre.length() > 0) {
            ContentValues g = new ContentValues();
            g.put("name", genre);
            db.insertWithOnConflict("genres", null, g, SQLiteDatabase.CONFLICT_IGNORE);
            Cursor c = db.query("genres", new String[] { "_id" }, "name=?", new String[] { genre }, null, null, null);
            c.moveToFirst();
            row.put("genre_id", c.getLong(0));
            c.close();
        } else {
            row.putNull("genre_id");
        }
    }

    private void notifyAudio() {
        getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * Registers this provider under "media" in the running Robolectric application, once; it takes
     * the place of Robolectric's own FakeMediaProvider there.
     */
    public static void install(Context context) {
        if (ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreStub) {
            return;
        }
        Robolectric.buildContentProvider(MediaStoreStub.class).create(AUTHORITY);
    }

    /**
     * Adds one music track and returns its audio id. albumArt is an image path or null.
     */
    public static long addTrack(Context context, String path, String title, String artist, String album,
            String genre, long durationMs, int track, int year, String albumArt) {
        install(context);
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("genre", genre);
        values.put("duration", durationMs);
        values.put("track", track);
        values.put("year", year);
        values.put("is_music", 1);
        values.put("album_art", albumArt);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Adds an audio file as the media scanner would. A WAV file gives its duration from its
     * header and its title, artist, album and genre from its RIFF INFO list (INAM, IART, IPRD,
     * IGNR) where present; otherwise the title is the file name without extension, the album the
     * folder's name and the artist the folder above it. A cover.png or cover.jpg beside the file
     * is the album art.
     */
    public static long addTrackFile(Context context, File file) throws IOException {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String title = dot > 0 ? name.substring(0, dot) : name;
        File folder = file.getAbsoluteFile().getParentFile();
        String album = folder != null ? folder.getName() : null;
        String artist = folder != null && folder.getParentFile() != null ? folder.getParentFile().getName() : null;
        String genre = null;
        long durationMs = 0;

        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] tag = new byte[4];
            in.readFully(tag);
            if ("RIFF".equals(new String(tag, StandardCharsets.US_ASCII))) {
                in.skipBytes(4);
                in.readFully(tag); // WAVE
                long byteRate = 0;
                while (in.getFilePointer() + 8 <= in.length()) {
                    in.readFully(tag);
                    String chunk = new String(tag, StandardCharsets.US_ASCII);
                    long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                    long next = in.getFilePointer() + size + (size & 1);
                    if (chunk.equals("fmt ")) {
                        in.skipBytes(8);
                        byteRate = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                    } else if (chunk.equals("data") && byteRate > 0) {
                        durationMs = size * 1000 / byteRate;
                    } else if (chunk.equals("LIST")) {
                        in.readFully(tag); // INFO
                        while (in.getFilePointer() + 8 <= next) {
                            in.readFully(tag);
                            String key = new String(tag, StandardCharsets.US_ASCII);
                            int len = Integer.reverseBytes(in.readInt());
                            byte[] text = new byte[len];
                            in.readFully(text);
                            if ((len & 1) == 1) {
                                in.skipBytes(1);
                            }
                            String value = new String(text, StandardCharsets.UTF_8).replace("\0", "").trim();
                            if (key.equals("INAM")) {
                                title = value;
                            } else if (key.equals("IART")) {
                                artist = value;
                            } else if (key.equals("IPRD")) {
                                album = value;
                            } else if (key.equals("IGNR")) {
                                genre = value;
                            }
                        }
                    }
                    in.seek(next);
                }
            }
        }

        String albumArt = null;
        for (String cover : new String[] { "cover.png", "cover.jpg" }) {
            File art = new File(folder, cover);
            if (art.isFile()) {
                albumArt = art.getPath();
                break;
            }
        }
        return addTrack(context, file.getAbsolutePath(), title, artist, album, genre, durationMs, 0, 0, albumArt);
    }
}
