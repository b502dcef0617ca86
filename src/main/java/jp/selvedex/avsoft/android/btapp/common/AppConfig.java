/*
 * Holds process-wide network state in one lazily created instance. Callers set a
 * ConnectivityManager or WifiManager, and checkUpdate starts a ServerCheckTask that records
 * whether the server answered. Both availability checks require that record as well as the
 * platform's own report.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class AppConfig
{
  public static String[] defaultNames = { "Default" };
  private static AppConfig instance = null;
  public static String[] modelCodes = { "C001", "C002", "C003", "C004", "C005", "C006", "C007", "C008", "C009", "C010", "C011", "C101", "C102", "C103" };
  public static String[] navTargets = { "setting", "back" };
  public static String[] playModes = { "Normal Play", "Speed Control" };
  public static String[] themeColors = { "blue", "gray", "green", "ivory", "pink" };
  private ConnectivityManager connectivityManager;
  /**
   * Set by ServerCheckTask; it stays false until a check returns HTTP 200, so both availability
   * checks report false before then.
   */
  boolean updateAvailable = false;
  /**
   * Refers to the running check; ServerCheckTask clears it when it finishes.
   */
  ServerCheckTask updateTask;
  private WifiManager wifiManager;
  
  private AppConfig()
  {
    releaseWifiManager();
    this.connectivityManager = null;
    this.updateAvailable = false;
  }
  
  public static AppConfig getInstance()
  {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }
  
  /**
   * Runs onDone here because a cancelled AsyncTask skips onPostExecute, and ServerCheckTask's
   * onCancelled does nothing.
   */
  public void cancelUpdate()
  {
    this.updateTask.cancel(true);
    this.updateTask.onDone.run();
    this.updateTask = null;
  }
  
  public boolean isNetworkAvailable()
  {
    boolean available = false;
    if (this.connectivityManager != null)
    {
      // Needs both an available network of type 0 and a successful server check; a null
      // NetworkInfo counts as unavailable.
      NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(0);
      if (networkInfo != null) {
        available = networkInfo.isAvailable();
      }
      if (available) {
        available = this.updateAvailable;
      }
    }
    return available;
  }
  
  public boolean isWifiAvailable()
  {
    boolean available = false;
    if (this.wifiManager != null)
    {
      available = this.wifiManager.isWifiEnabled();
      if (available) {
        available = this.updateAvailable;
      }
    }
    return available;
  }
  
  public void releaseWifiManager()
  {
    this.wifiManager = null;
  }
  
  public void setConnectivityManager(ConnectivityManager connectivityManager)
  {
    this.connectivityManager = connectivityManager;
  }
  
  public void setWifiManager(WifiManager wifiManager)
  {
    this.wifiManager = wifiManager;
  }
  
  public void checkUpdate(Runnable onDone)
  {
    // Cancelling the old task keeps a single check running; the old task's onDone is not run.
    if (this.updateTask != null) {
      this.updateTask.cancel(true);
    }
    this.updateTask = new ServerCheckTask(this, onDone);
    this.updateTask.execute(new Void[0]);
  }
}
