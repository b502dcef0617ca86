/*
 * Persists MemoryController.productVersions as an array of KeyValuePair entries. beforeWrite turns
 * the map into a fresh array in HashMap iteration order, so the stored order carries no meaning.
 * afterRead empties the map and refills it, and a later duplicate key overwrites an earlier one.
 * Elements are read and written one at a time through PrefUtils, using the KeyValuePair factory.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.Iterator;

/*package*/ class ProductVersionStore extends ArrayPreference 
{
	final MemoryController settings;

    ProductVersionStore(MemoryController settings, String key, KeyValuePair[] defaultValue, KeyValuePair emptyValue) {
        super(key, defaultValue, emptyValue);
        this.settings = settings;
    }

    @Override
    protected Object readElement(PreferenceReader preferenceReader, String s, Object obj) {
        return readEntry(preferenceReader, s, (KeyValuePair) obj);
		 
    }

    protected final KeyValuePair readEntry(PreferenceReader preferenceReader, String keyName, KeyValuePair keyValuePair) {
        return (KeyValuePair) PrefUtils.readOptional(preferenceReader, keyName, keyValuePair, entryFactory);
    }

    @Override
    protected void afterRead() {
        settings.productVersions.clear();
        KeyValuePair keyValuePair[] = (KeyValuePair[]) getValue();
        for (int index = 0; index < keyValuePair.length; index++)
            settings.productVersions.put(keyValuePair[index].key.getValue(), keyValuePair[index].value.getValue());

    }
    @Override
    protected void writeElement(PrefsWriter prefsWriter, String key, Object obj) {
        writeEntry(prefsWriter, key, (KeyValuePair) obj);
    }

    protected final void writeEntry(PrefsWriter prefsWriter, String key, KeyValuePair keyValuePair) {
        PrefUtils.writeOptional(prefsWriter, key, keyValuePair);
    }

    protected final KeyValuePair[] newEntryArray(int count) {
        return (KeyValuePair[]) entryFactory.newArray(count);
    }

    @Override
    protected void beforeWrite() {
        // A map of "A" to 3 and "B" to 5 becomes two entries, one per key. Sizing the array by
        // size() fits exactly because the loop visits each key once.
        KeyValuePair key[] = new KeyValuePair[settings.productVersions.size()];
        Iterator it = settings.productVersions.keySet().iterator();
        for (int index = 0; it.hasNext(); index++) {
            String s = (String) it.next();
            int version = ((Integer) settings.productVersions.get(s)).intValue();
            key[index] = new KeyValuePair(s, version);
        }
        setValue(key);
    }

    @Override
    protected Object[] newArray(int count) {
        return newEntryArray(count);
    }

    /**
     * Set in the instance initializer, which Java runs after the super constructor returns and
     * before this constructor's body.
     */
    private final ArrayAccessor entryFactory;

    {
    	entryFactory = KeyValuePair.FACTORY;
    }
}
