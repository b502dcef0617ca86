/*
 * Persists objects in Android SharedPreferences through the PreferenceReader and PrefsWriter
 * interfaces. load and save open the named preferences file, wrap it, and hand the wrapper to a
 * PrefSyncable with a key prefix; save commits only after the target has written everything. The
 * remaining helpers fix key conventions for list lengths, list elements and optional values, which
 * the reading and writing sides must share.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
	public static int getLength(PreferenceReader reader, String prefix) {
		// A list with no stored length reads as length 0.
		return reader.getInt(prefix + "LENGTH", 0);
	}
	
	public static String indexedKey(String prefix, int i) {
		// indexedKey("list", 2) gives "list#2.", so element fields end up under keys such as
		// "list#2.name".
		return prefix + "#" + i + ".";
	}
	
	public static Storable readOptional(PreferenceReader reader, String prefix, Storable def, ArrayAccessor accessor) {
		// EXISTS tells "never written" (return def) apart from "written as null" (IS_NULL true);
		// if EXISTS is set but IS_NULL is missing, the result is null.
		boolean stored = reader.getBoolean(prefix + "EXISTS", false);
		if (stored) {
			boolean empty = reader.getBoolean(prefix + "IS_NULL", true);
			if (empty) {
				return null;
			} else {
				return (Storable) accessor.read(reader, prefix);
			}
		} else {
			return def;
		}
	}

	public static void load(Context context, String tag, int accessLevel, String prefix, PrefSyncable target) {
		SharedPreferences prefs = context.getSharedPreferences(tag, accessLevel);
		target.read(new SharedPrefsReader(prefs), prefix);
	}

	public static void load(Context context, String tag, PrefSyncable target) {
		// Mode 0 is Context.MODE_PRIVATE, and the empty prefix leaves the target's keys unchanged.
		load(context, tag, 0, "", target);
	}

	public static void writeLength(PrefsWriter writer, String prefix, int length) {
		writer.writeInt(prefix + "LENGTH", length);
	}
	
	public static void writeOptional(PrefsWriter writer, String prefix, Storable value) {
		// EXISTS is always written, so a later readOptional never falls back to its default for
		// this prefix.
		writer.writeBoolean(prefix + "EXISTS", true);
		if (value != null) {
			writer.writeBoolean(prefix + "IS_NULL", false);
			value.write(writer, prefix);
		} else {
			writer.writeBoolean(prefix + "IS_NULL", true);
		}
	}

	public static void save(Context context, String tag, int accessLevel, String prefix, PrefSyncable target) {
		SharedPreferences prefs = context.getSharedPreferences(tag, accessLevel);
		SharedPrefsWriter writer = new SharedPrefsWriter(prefs.edit());
		target.write(writer, prefix);
		// Nothing staged by target.write is stored until this synchronous commit.
		writer.commit();
	}

	public static void save(Context context, String tag, PrefSyncable target) {
		save(context, tag, 0, "", target);
	}
}
