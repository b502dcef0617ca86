/*
 * Polls a ColorVariationDownloader every 100 ms through messages it sends to itself, copying its
 * progress into a ProgressDialog and dismissing the dialog once the task is cancelled or finished;
 * both public fields must be set first.
 */
package jp.selvedex.avsoft.android.btapp.callback;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class TaskProgressHandler extends Handler{
	
	public ProgressDialog dialog;
	public ColorVariationDownloader task;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(task.isCancelled()){
			dialog.dismiss();
	
		}else if(task.getStatus() == AsyncTask.Status.FINISHED){
			dialog.dismiss();
	
		}else{
			// 100ms毎に進捗を反映
			dialog.setProgress(task.getProgress());
			sendEmptyMessageDelayed(0,100);
		}
	}
}
