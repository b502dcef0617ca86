/*
 * Plain holder for one dress-up choice: whether it is selected, a sample image, a key, a display
 * name, a new flag, and a color held as red, green and blue ints plus a float alpha.
 * DressUpListAdapter reads the name, image, selected and new flags, and the three color parts.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Bitmap;

public class DressUpItem {
	
	private boolean selected;
	
	private Bitmap image;
	
	private String key;
	
	private String name;
	
	/**
	 * Backs isNew(); when true the list row shows its new marker.
	 */
	private boolean isNew;
	
	/**
	 * DressUpListAdapter passes these to Color.rgb, so each should lie in 0 to 255.
	 */
	private int red;
	private int green;
	private int blue;
	
	private float alpha;
	
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}
	
	public void setRed(int red)
	{
		this.red = red;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setGreen(int green)
	{
		this.green = green;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	public String getName() {
		return name;
	}
	
	public void setBlue(int blue)
	{
		this.blue = blue;
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public boolean isNew() {
		return isNew;
	}
	
	public int getRed()
	{
		return this.red;
	}
	
	public int getGreen()
	{
		return this.green;
	}
	
	public int getBlue()
	{
		return this.blue;
	}

}
