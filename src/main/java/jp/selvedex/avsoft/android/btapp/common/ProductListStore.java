/*
 * Persists MemoryController.havingProductList as a string array. beforeWrite copies the list into
 * the preference value, and afterRead clears the list and refills it from the value read, so the
 * ArrayList remains the working copy.
 */
package jp.selvedex.avsoft.android.btapp.common;

/*package*/ class ProductListStore extends StringArrayPreference
{
	final MemoryController settings;

	ProductListStore(MemoryController settings, String key, String[] defaultValue, String emptyValue) {
		super(key, defaultValue, emptyValue);
		this.settings = settings;
	}

	@Override
	protected void afterRead() {
		settings.havingProductList.clear();
		String havingProductList[] = (String[]) getValue();
		for (int index = 0; index < havingProductList.length; index++)
			settings.havingProductList.add(havingProductList[index]);

	}
	@Override
	 protected void beforeWrite() {
	        final String haching_arr[] = new String[settings.havingProductList.size()];
	        for(int i = 0;i < haching_arr.length;i++)
	        	haching_arr[i] = (String)settings.havingProductList.get(i);
	        
	        setValue(haching_arr);
	    }
}
