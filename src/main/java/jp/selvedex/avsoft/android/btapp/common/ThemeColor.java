/*
 * Value object for one theme colour. The constructor zeroes green, blue and alpha and resets the
 * comment, and setFields replaces all five values at once.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * One theme colour of ColorVariation.json: red, green, blue, alpha and its comment. These are zero
 * or empty until setFields.
 */
public final class ThemeColor
{
  /**
   * red is not set by the constructor, but like the other ints it starts at 0 by Java default.
   */
  private int blue;
  private int red;
  final ThemeConfig parent;
  private String comment;
  private float alpha;
  private int green;
  
  public ThemeColor(ThemeConfig parent)
  {
    this.parent = parent;
    this.green = 0;
    this.blue = 0;
    this.alpha = 0.0F;
    this.comment = "";
  }
  
  public int getBlue()
  {
    return this.blue;
  }
  
  public int getRed()
  {
    return this.red;
  }
  
  public float getAlpha()
  {
    return this.alpha;
  }
  
  public int getGreen()
  {
    return this.green;
  }
  
  /**
   * Sets every field at once and returns this for chaining.
   */
  ThemeColor setFields(int red, int green, int blue, float alpha, String comment)
  {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
    // A null comment is stored as given.
    this.comment = comment;
    return this;
  }
}
