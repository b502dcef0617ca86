/*
 * Turns a JSON array of image entries into one ImageListParser per element. Each result holds the
 * entry's "imageName" and "fileName", wrapped in ImageNameInfo and ThemeFileInfo. The parsing
 * instance only lends its ThemeConfig parent.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageListParser
{
  private HashMap<String, Object> fileNames;
  private HashMap<String, Object> imageNames;
  final ThemeConfig parent;
  
  public ImageListParser(ThemeConfig parent)
  {
    this.parent = parent;
    this.imageNames = new HashMap();
    this.fileNames = new HashMap();
  }
  
  ImageListParser[] parseImages(JSONArray array)
  {
    ImageListParser[] images = new ImageListParser[array.length()];
    // The loop ends only through the return after the last index; an empty array gives an empty
    // result.
    for (int i = 0;; i++)
    {
      if (i >= array.length()) {
        return images;
      }
      ImageNameInfo imageNameInfo = new ImageNameInfo(this.parent);
      ThemeFileInfo themeFileInfo = new ThemeFileInfo(this.parent);
      images[i] = new ImageListParser(this.parent);
      // An element that is not an object or lacks a key is logged and keeps an empty or partly
      // filled result, so there is still one slot per element.
      try
      {
        JSONObject entry = array.getJSONObject(i);
        images[i].imageNames.put("imageName", imageNameInfo.setName(entry.getString("imageName")));
        images[i].fileNames.put("fileName", themeFileInfo.setValue(entry.getString("fileName")));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
