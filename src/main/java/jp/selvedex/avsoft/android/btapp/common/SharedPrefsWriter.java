/*
 * Adapts a SharedPreferences.Editor to PrefsWriter. Each write only stages a change in the editor,
 * and nothing reaches storage until commit is called.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.SharedPreferences;

public class SharedPrefsWriter implements PrefsWriter {
	private final SharedPreferences.Editor editor;
	public SharedPrefsWriter(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	
	public void commit() {
		// Editor.commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	@Override
	public void writeInt(String key, int value) {
		editor.putInt(key, value);
	}

	@Override
	public void writeLong(String key, long value) {
		editor.putLong(key, value);
	}

	@Override
	public void writeString(String key, String value) {
		editor.putString(key, value);
	}

	@Override
	public void writeBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}
}
