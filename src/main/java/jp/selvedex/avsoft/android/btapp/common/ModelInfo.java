/*
 * Collects the ModelID elements under a DOM element and stores TextValue's result for them under
 * "ModelID"; parseModelId returns this object so it can be stored directly.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModelInfo
{
  final ColorVariParser parent;
  private HashMap<String, Object> modelIds;
  
  public ModelInfo(ColorVariParser parent)
  {
    this.parent = parent;
    this.modelIds = new HashMap();
  }
  
  public HashMap<String, Object> getModelIds()
  {
    return this.modelIds;
  }
  
  ModelInfo parseModelId(Element element)
  {
    TextValue modelId = new TextValue(this.parent);
    // getElementsByTagName searches all descendants, not only direct children.
    NodeList nodes = element.getElementsByTagName("ModelID");
    this.modelIds.put("ModelID", modelId.parseValues(nodes));
    return this;
  }
}
