/*
 * Wraps a Restorable so it can be loaded from and saved to a named SharedPreferences file, with
 * its own prefix appended to every key it receives. read calls the node and then afterRead; write
 * calls beforeWrite and then the node. Subclasses can override these hooks, which do nothing here.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;

public class PrefixedStore implements PrefSyncable {
	private final String prefix;
	private final Restorable node;
	private PrefixedStore(String prefix, Restorable node) {
		this.prefix = prefix;
		this.node = node;
	}

	private String keyFor(String key) {
		// The prefix goes after the incoming key: with prefix "cfg.", key "" gives "cfg." and key
		// "a" gives "acfg.".
		return key + prefix;
	}
	
	public static PrefixedStore create(String prefix, Restorable node) {
		return new PrefixedStore(prefix, node);
	}
	
	public final Restorable getNode() {
		return node;
	}
	
	public final void load(Context context, String tag) {
		PrefUtils.load(context, tag, this);
	}
	
	@Override
	public final void read(PreferenceReader reader, String key) {
		node.read(reader, keyFor(key));
		afterRead();
	}
	
	@Override
	public final void write(PrefsWriter writer, String key) {
		beforeWrite();
		node.write(writer, keyFor(key));
	}
	
	protected void afterRead() {
		
	}
	
	public final void save(Context context, String tag) {
		PrefUtils.save(context, tag, this);
	}

	protected void beforeWrite() {
		
	}
}
