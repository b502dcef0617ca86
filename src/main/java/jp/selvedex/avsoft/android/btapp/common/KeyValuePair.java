/*
 * Holds one string key and one int value as two preferences stored under the fixed names "mKey"
 * and "mValue". This lets the pair be read from and written to the same prefs store as other
 * Storable items. ProductVersionStore persists its product-version map as an array of these pairs.
 */
package jp.selvedex.avsoft.android.btapp.common;

class KeyValuePair implements Storable {

	public KeyValuePair(String key, int value) {
		this.key = new StringPreference("mKey", "");
		this.value = new IntPreference("mValue", 0);
        this.key.setValue(key);
        this.value.setValue(value);
    }

    public KeyValuePair(PreferenceReader preferenceReader, String s) {
         key = new StringPreference("mKey", "");
         value = new IntPreference("mValue", 0);
        key.read(preferenceReader, s);
        value.read(preferenceReader, s);
    }

    @Override
    public void write(PrefsWriter prefsWriter, String key) {
        this.key.write(prefsWriter, key);
        this.value.write(prefsWriter, key);
    }

	final StringPreference key;
    final IntPreference value;
    static final ArrayAccessor FACTORY;
    
    static {
        // FACTORY is the shared ArrayAccessor that ProductVersionStore uses to read entries and
        // make entry arrays.
        FACTORY = (ArrayAccessor) new KeyValuePairFactory();    	
    }
}
