/*
 * Bridges an EffectMemory's stored integer array and its rawValues list: afterRead copies the
 * array into the list, and beforeWrite rebuilds the array from the list.
 */
package jp.selvedex.avsoft.android.btapp.common;

class EqValueMemory extends IntegerArrayPreference {
	final EffectMemory owner;

	EqValueMemory(EffectMemory parent, String key, Integer[] defaultVal,
			Integer revision) {
		super(key, defaultVal, revision);
		owner = parent;
	}
	
	@Override
	protected void afterRead() {
		owner.rawValues.clear();
		for(Integer value : getValue()) {
			owner.rawValues.add(value);
		}
	}
	
	@Override
	protected void beforeWrite() {
		// The array length follows the list size, so an empty list writes an empty array, not
		// eight slots.
		Integer[] all = new Integer[owner.rawValues.size()];
		for(int i = 0; i < all.length; i++) {
			all[i] = (Integer)owner.rawValues.get(i);
		}
		setValue(all);
	}
}
