/*
 * Gathers the ServerInfo elements beneath a DOM element, has ServerList turn them into server
 * entries, and keeps that array under "ServerInfo"; parseServerInfo returns this for direct
 * storage.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerInfoHolder
{
  final ColorVariParser parent;
  private HashMap<String, Object> serverInfos;
  
  public ServerInfoHolder(ColorVariParser parent)
  {
    this.parent = parent;
    this.serverInfos = new HashMap();
  }
  
  public HashMap<String, Object> getServerInfos()
  {
    return this.serverInfos;
  }
  
  ServerInfoHolder parseServerInfo(Element element)
  {
    // Matches ServerInfo elements at any depth below the given element.
    NodeList nodes = element.getElementsByTagName("ServerInfo");
    ServerList serverList = new ServerList(this.parent);
    this.serverInfos.put("ServerInfo", serverList.parseServers(nodes));
    return this;
  }
}
