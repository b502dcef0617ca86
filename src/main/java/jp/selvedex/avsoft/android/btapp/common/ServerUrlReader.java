/*
 * Holds one server URL from a ServerInfo entry, empty until setServerUrl, which returns the same
 * object so it can be stored in one step.
 */
package jp.selvedex.avsoft.android.btapp.common;

public class ServerUrlReader
{
  final ColorVariParser parent;
  private String serverUrl;
  
  public ServerUrlReader(ColorVariParser parent)
  {
    this.parent = parent;
    this.serverUrl = "";
  }
  
  public String getServerUrl()
  {
    return this.serverUrl;
  }
  
  ServerUrlReader setServerUrl(String serverUrl)
  {
    this.serverUrl = serverUrl;
    return this;
  }
}
