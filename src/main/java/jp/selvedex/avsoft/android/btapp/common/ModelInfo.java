package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModelInfo
{
  final ProductSettings parent;
  private HashMap<String, Object> modelIds;
  
  public ModelInfo(ProductSettings parent)
  {
    this.parent = parent;
    this.modelIds = new HashMap();
  }
  
  public HashMap<String, Object> getModelIds()
  {
    return this.modelIds;
  }
  
  /**
   * Parses every ModelID element under element and stores the result under "ModelID". A later call
   * replaces the earlier entry.
   */
  ModelInfo parseModelId(Element element)
  {
    ModelId modelId = new ModelId(this.parent);
    NodeList nodes = element.getElementsByTagName("ModelID");
    this.modelIds.put("ModelID", modelId.parse(nodes));
    return this;
  }
}
