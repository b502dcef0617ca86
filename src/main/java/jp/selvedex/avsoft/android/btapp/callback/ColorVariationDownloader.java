/*
 * Background download of one file over HTTP, with progress exposed for polling and the outcome
 * passed to a callback. doInBackground does all the network and disk work and returns true only
 * when the file reached its destination. onPostExecute then forwards that Boolean.
 */
package jp.selvedex.avsoft.android.btapp.callback;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * 
 * ファイルダウンロードタスク。<br>
 * Fetches the URL with HTTP GET into the destination file and reports the result to the
 * callback on the UI thread. The data goes to a ".part" file next to the destination, which
 * replaces the destination only after a complete HTTP 200 answer, so a failed or cancelled
 * download leaves no file behind (and an older copy at the destination stays as it was).
 * 
 */
public class ColorVariationDownloader extends AsyncTask<String, Integer, Boolean> {

	/**
	 * In milliseconds, and used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final File dest;
	/**
	 * May stay null, in which case onPostExecute drops the result.
	 */
	private ResultCallback callback;
	/**
	 * Volatile because doInBackground writes it on the worker thread while getProgress may be read
	 * from another thread.
	 */
	private volatile int progress = 0;

	/**
	 * コンストラクタ。
	 * @param url ダウンロード元URL
	 * @param dest 保存先ファイル
	 */
	public ColorVariationDownloader(String url, File dest) {
		this.url = url;
		this.dest = dest;
	}

	/**
	 * 結果コールバックを設定する。
	 */
	public void setResultCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * 結果コールバックを設定する (setResultCallbackと同じ)。
	 */
	public void setListener(ResultCallback callback) {
		setResultCallback(callback);
	}

	/**
	 * 進捗 (0..100)。サイズ不明の間は0。
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * The params argument is ignored, and the URL comes from the constructor.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		// Example: dest /x/a.json is written first to /x/a.json.part.
		File part = new File(dest.getPath() + ".part");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.connect();
			int code = connection.getResponseCode();
			// Any status but 200, such as 404 or 206, returns false before the part file is
			// opened.
			if (code != HttpURLConnection.HTTP_OK) {
				AppLog.debug("ColorVariationDownloader", "HTTP " + code + " " + url);
				return false;
			}
			// -1 when the server sends no length. Progress then stays 0 until the final 100.
			long total = connection.getContentLength();
			in = new BufferedInputStream(connection.getInputStream());
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			long done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Cancellation is checked once per buffer, so a stalled read first waits for the
				// read timeout.
				if (isCancelled()) {
					return false;
				}
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// Example: 4096 of 16384 bytes gives 25. The product is computed as a long, so
					// large files do not overflow it.
					progress = (int) (done * 100 / total);
				}
			}
			// Closing here flushes the data before the length check and the rename. Setting out to
			// null stops the finally block from closing it a second time.
			out.close();
			out = null;
			// A known length that was not fully received is a failure. With no length, any amount
			// is accepted.
			if (total >= 0 && done != total) {
				AppLog.debug("ColorVariationDownloader", "short read " + done + "/" + total + " " + url);
				return false;
			}
			// The old file is removed only after a complete download, because File.renameTo may
			// fail onto an existing file.
			if (dest.exists() && !dest.delete()) {
				return false;
			}
			ok = part.renameTo(dest);
			if (ok) {
				progress = 100;
			}
			return ok;
		} catch (IOException e) {
			AppLog.debug("ColorVariationDownloader", e.toString() + " " + url);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			// ok becomes true only after a successful rename, so every early return, exception or
			// cancellation deletes the part file here.
			if (!ok) {
				part.delete();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
