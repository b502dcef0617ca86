/*
 * Holds the theme string of one localization entry, empty until setValue, which returns this so
 * parsing and storing happen in one expression.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ThemeNameInfo
{
  final ThemeConfig parent;
  private String value;
  
  public ThemeNameInfo(ThemeConfig parent)
  {
    this.parent = parent;
    this.value = "";
  }
  
  public String getValue()
  {
    return this.value;
  }
  
  ThemeNameInfo setValue(String value)
  {
    this.value = value;
    return this;
  }
}
