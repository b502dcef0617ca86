package jp.selvedex.avsoft.android.btapp.common;

/**
 * One variation's size, scale and path. These are zero or empty until setFields.
 */
public final class VariationInfo
{
  private int height;
  private int id;
  final ThemeConfig parent;
  private String path;
  private float scale;
  private int width;
  
  public VariationInfo(ThemeConfig parent)
  {
    this.parent = parent;
    this.width = 0;
    this.height = 0;
    this.scale = 0.0F;
    this.path = "";
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public float getScale()
  {
    return this.scale;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  /**
   * Sets every field at once and returns this for chaining.
   */
  VariationInfo setFields(int id, int width, int height, float scale, String path)
  {
    this.id = id;
    this.width = width;
    this.height = height;
    this.scale = scale;
    this.path = path;
    return this;
  }
}
