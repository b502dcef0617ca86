/*
 * Background reachability check for AppConfig. doInBackground requests a fixed info file with
 * one-second timeouts and writes into the owner's updateAvailable whether the file answered HTTP
 * 200. On normal completion onPostExecute runs the onDone callback. On cancellation nothing runs
 * here, and AppConfig.cancelUpdate calls onDone itself.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.net.HttpURLConnection;
import java.net.URL;

class ServerCheckTask
  extends AsyncTask<Void, Void, Void>
{
  final AppConfig owner;
  final Runnable onDone;
  
  public ServerCheckTask(AppConfig owner, Runnable onDone)
  {
    this.owner = owner;
    this.onDone = onDone;
  }
  
  // Marks the owner as reachable when the info file answers with HTTP 200
  protected Void fetchStatus(Void... params)
  {
    int responseCode = -1;
    HttpURLConnection connection = null;
    try
    {
      // Replaces the thread's StrictMode policy with one that permits every operation, including
      // network access.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      connection = (HttpURLConnection)new URL("http://updates.example/smartphone_app/common/btapp/BTApp_BasicInfo.xml").openConnection();
      connection.setReadTimeout(1000);
      connection.setConnectTimeout(1000);
      // A cancel before connecting jumps to the catch, leaving responseCode at -1.
      if (isCancelled()) {
        throw new RuntimeException();
      }
      connection.connect();
      responseCode = connection.getResponseCode();
    }
    catch (Exception e)
    {
      // Any failure, including a timeout, counts as no answer.
      responseCode = -1;
    }
    finally
    {
      if (connection != null) {
        try
        {
          // Errors from disconnect are ignored so they cannot change the recorded result.
          connection.disconnect();
        }
        catch (Exception e) {}
      }
    }
    // A cancelled check leaves updateAvailable unchanged.
    if (!isCancelled()) {
      if (responseCode == 200) {
        this.owner.updateAvailable = true;
      } else {
        this.owner.updateAvailable = false;
      }
    }
    this.owner.updateTask = null;
    return null;
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    return fetchStatus(params);
  }
  
  protected void finish(Void result)
  {
    this.onDone.run();
  }
  
  protected void onCancel(Void result) {}
  
  @Override
  protected void onCancelled(Void result)
  {
    onCancel(result);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    finish(result);
  }
  
  @Override
  protected void onPreExecute() {}
}
