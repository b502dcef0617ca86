/*
 * Wraps one file name from a theme image entry, empty until setValue, which returns the same
 * object for chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ThemeFileInfo
{
  final ThemeConfig parent;
  private String value;
  
  public ThemeFileInfo(ThemeConfig parent)
  {
    this.parent = parent;
    this.value = "";
  }
  
  ThemeFileInfo setValue(String value)
  {
    this.value = value;
    return this;
  }
}
