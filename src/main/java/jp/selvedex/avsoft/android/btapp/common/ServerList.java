/*
 * One server entry with its area name and URL, plus the parser that builds such entries from
 * ServerInfo DOM elements. For each element, the text of its first AreaName and its first
 * ServerUrl becomes an AreaNameReader or ServerUrlReader value in the new entry's maps.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerList
{
  final ColorVariParser parent;
  private HashMap<String, Object> areaNames;
  private HashMap<String, Object> serverUrls;
  
  public ServerList(ColorVariParser parent)
  {
    this.parent = parent;
    this.areaNames = new HashMap();
    this.serverUrls = new HashMap();
  }
  
  public HashMap<String, Object> getAreaNames()
  {
    return this.areaNames;
  }
  
  ServerList[] parseServers(NodeList nodes)
  {
    ServerList[] servers = new ServerList[nodes.getLength()];
    // The loop ends only through the return; an empty NodeList gives an empty array.
    for (int i = 0;; i++)
    {
      if (i >= nodes.getLength()) {
        return servers;
      }
      AreaNameReader areaNameReader = new AreaNameReader(this.parent);
      ServerUrlReader serverUrlReader = new ServerUrlReader(this.parent);
      servers[i] = new ServerList(this.parent);
      Element element = (Element)nodes.item(i);
      // Reads only the first AreaName descendant's first child node; if the element is missing or
      // empty, a NullPointerException ends the whole parse.
      String text = ((Element)element.getElementsByTagName("AreaName").item(0)).getFirstChild().getNodeValue();
      servers[i].areaNames.put("AreaName", areaNameReader.setAreaName(text));
      // Same rule for ServerUrl: the first match is used, and a missing or empty one throws.
      text = ((Element)element.getElementsByTagName("ServerUrl").item(0)).getFirstChild().getNodeValue();
      servers[i].serverUrls.put("ServerUrl", serverUrlReader.setServerUrl(text));
    }
  }
  
  public HashMap<String, Object> getServerUrls()
  {
    return this.serverUrls;
  }
}
