/*
 * Turns caller edits, given as ContentValues with an "id" plus field names, into ContentValues
 * keyed by column and writes them to audio_meta_ext. The constructor checks ids and translates
 * each field through DatabaseManager.columnMap and ColumnTypes. updateRows runs next, on the
 * caller's transaction, and records the item URI of each row it changed. notifyChanges then sends
 * those URIs, and it sends nothing if updateRows has not run.
 */
package jp.selvedex.avsoft.android.btapp.dbms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MetaUpdate {
	final MetaDatabase owner;
	/**
	 * Item URIs of the rows that updateRows changed; as a set, duplicate ids give one
	 * notification.
	 */
	private HashSet notifyUris;

	private ArrayList updates;
	
	public MetaUpdate(MetaDatabase meta, SQLiteDatabase db, List changes) {

		owner = meta;

		notifyUris = new HashSet();
		ContentValues cvIn;
		ContentValues cvMed;
		ContentValues cvOut;

		updates = new ArrayList();

		// 変更リストの要素が更新IDやbpmなどの項目を含む ContentValues であることを期待する。
		for (Iterator each = changes.iterator() ; each.hasNext(); ) {
			cvIn = (ContentValues) each.next();

			// A missing, zero or negative id skips the whole entry with a warning.
			Long id = cvIn.getAsLong("id");
			if (id == null || id <= 0) {
				DbLog.logWarn("Bad audio id " + id);
				continue;
			}

			// The copy lets "id" be dropped without altering the caller's ContentValues. For
			// example, {id 12, title "A"} becomes {_id 12} plus whatever putValue stores for
			// title.
			cvMed = new ContentValues(cvIn); // 作り直して...
			cvOut = new ContentValues();
			cvOut.put("_id", id); // 加える。
			cvMed.remove("id"); // 追加したので不要
			for (Iterator eachInCv = cvMed.valueSet().iterator(); eachInCv
					.hasNext();) {
				Map.Entry entry = (Map.Entry) eachInCv.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				putValue(key, value, cvOut);
			}

			updates.add(cvOut);

		}

	}

	/**
	 * Unknown keys and values of the wrong type are logged and dropped, and the rest of the entry
	 * is still written. Type 0 stores a String, 1 a long and 2 a double; a null value stays null,
	 * and a type code outside 0 to 2 is dropped silently. For example, type 1 with the value 3.7
	 * is stored as 3.
	 */
	private void putValue(String key, Object value, ContentValues cvInner) {
		String currentField = (String) DatabaseManager.columnMap.get(key);
		Integer currentType = ColumnTypes.getColumnType(key);
		if (currentField == null || currentType == null) {
			DbLog.logError("To change " + key
					+ " is not supported.");
			return;
		}
		switch (currentType.intValue()) {
		case 0:
			try {
				cvInner.put(currentField, (String) value);
			} catch (ClassCastException e2) {
				DbLog.logError("Data type of " + key
						+ " must be String !!");
			}
			break;
		case 1:
			try {
				Number numberValue = (Number) value;
				cvInner.put(currentField, numberValue == null ? null : numberValue.longValue());
			} catch (ClassCastException e) {
				DbLog.logError("Data type of " + key
						+ " must be Long or a subclass of Number !!");
			}
			break;
		case 2:
			try {
				Number numberValue = (Number) value;
				cvInner.put(currentField, numberValue == null ? null : numberValue.doubleValue());
			} catch (ClassCastException e) {
				DbLog.logError("Data type of " + key
						+ " must be Double or a subclass of Number !!");
			}
			break;
		}
	}

	public void notifyChanges() {
		for (Iterator each = notifyUris.iterator(); each.hasNext();) {
			Uri uri = (Uri) each.next();
			owner.context.getContentResolver().notifyChange(uri, null);
			DbLog.logInfo("change notify " + uri);
		}
	}

	public void updateRows(SQLiteDatabase db) {
		String[] whereArgs;
		long Id;

		ContentValues cvMed;

		for (Iterator each = updates.iterator(); each.hasNext();) {
			cvMed = (ContentValues) each.next();
			whereArgs = new String[] { cvMed.getAsString("_id") };

			// Each entry also holds _id, so an entry whose fields were all dropped still matches
			// its row and counts as changed. An id with no row gives a count of 0 and no
			// notification.
			int count = db.update("audio_meta_ext", cvMed,
					"_id=?", whereArgs);

			if (count > 0) {
				Id = cvMed.getAsLong("_id");
				notifyUris.add(ContentUris.withAppendedId(AudioMediaContract.mediaUri, Id));
			}
		}

	}

}
