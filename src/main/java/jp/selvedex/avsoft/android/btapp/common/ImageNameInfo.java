/*
 * Wraps one image name from theme JSON, empty until setName, which returns the same object for
 * chaining.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class ImageNameInfo
{
  final ThemeConfig parent;
  private String name;
  
  public ImageNameInfo(ThemeConfig parent)
  {
    this.parent = parent;
    this.name = "";
  }
  
  ImageNameInfo setName(String name)
  {
    this.name = name;
    return this;
  }
}
