/*
 * Wraps one image name for a ThemeConfig; unlike its sibling wrappers, the name starts as null
 * rather than empty.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ThemeImageInfo
{
  final ThemeConfig parent;
  private String name;
  
  public ThemeImageInfo(ThemeConfig parent)
  {
    this.parent = parent;
  }
  
  ThemeImageInfo setName(String name)
  {
    this.name = name;
    return this;
  }
}
