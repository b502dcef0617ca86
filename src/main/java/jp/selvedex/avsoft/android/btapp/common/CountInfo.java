/*
 * Holds one count for a ColorVariParser, starting at 0; setCount returns the same object so it can
 * be set and stored in one expression.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class CountInfo
{
  final ColorVariParser parent;
  private int count;
  
  public CountInfo(ColorVariParser parent)
  {
    this.parent = parent;
    this.count = 0;
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  CountInfo setCount(int count)
  {
    this.count = count;
    return this;
  }
}
