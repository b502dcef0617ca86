/*
 * Holds one version string for a ColorVariParser, empty until setValue, which returns the same
 * object so it can be set and stored together.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class VersionInfo
{
  final ColorVariParser parent;
  private String value;
  
  public VersionInfo(ColorVariParser parent)
  {
    this.parent = parent;
    this.value = "";
  }
  
  public String getValue()
  {
    return this.value;
  }
  
  VersionInfo setValue(String value)
  {
    this.value = value;
    return this;
  }
}
