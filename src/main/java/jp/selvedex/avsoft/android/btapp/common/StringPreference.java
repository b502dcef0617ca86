/*
 * Stores one String setting under the key prefix + suffix, and returns the constructor's default
 * when the key is absent. The Object-typed overrides cast and forward to the typed readString and
 * writeString paths.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class StringPreference extends Preference {
	private final String defaultValue;
	
	public StringPreference(String key, String defaultValue) {
		super(key, defaultValue);
		this.defaultValue = defaultValue;
	}

	protected String readString(PreferenceReader reader, String prefix,
			String suffix) {
		// The default may be null, and then an absent key reads as null.
		return reader.getString(prefix + suffix, defaultValue);
	}

	@Override
	protected void writeValue(PrefsWriter writer, String prefix, String suffix,
			Object value) {
		// Casting null to String succeeds, so a null value passes through to writeString.
		writeValue(writer, prefix, suffix, (String) value);
	}

	protected void writeValue(PrefsWriter writer, String prefix, String suffix, String value) {
		writer.writeString(prefix + suffix, value);
	}

	@Override
	protected Object readValue(PreferenceReader reader, String prefix,
			String suffix) {
		return readString(reader, prefix, suffix);
	}

	@Override
	public String getValue() {
		return (String) super.getValue();
	}
}
