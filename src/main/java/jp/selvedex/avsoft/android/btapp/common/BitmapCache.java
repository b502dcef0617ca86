/*
 * Size-bounded LruCache of bitmaps keyed by string that recycles a bitmap as soon as the cache
 * evicts, removes or replaces it.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache
  extends LruCache<String, Bitmap>
{
  public BitmapCache(int maxSize)
  {
    super(maxSize);
  }
  
  protected int bitmapSize(String key, Bitmap bitmap)
  {
    // LruCache's default size counts each entry as 1, so maxSize is a number of bitmaps, not
    // bytes.
    return super.sizeOf(key, bitmap);
  }
  
  @Override
  protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
  {
    recycleBitmap(evicted, key, oldValue, newValue);
  }
  
  protected void recycleBitmap(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
  {
    // Skips recycling when the same bitmap is put again under its key, since it is still cached.
    if (oldValue != newValue && !oldValue.isRecycled()) {
      oldValue.recycle();
    }
  }
  
  @Override
  protected int sizeOf(String key, Bitmap bitmap)
  {
    return bitmapSize(key, bitmap);
  }
}
