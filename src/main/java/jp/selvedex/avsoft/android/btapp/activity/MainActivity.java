/*
 * Launches MusicLibraryActivity at once and closes itself, acting only as an entry point.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class MainActivity extends BaseActivity {
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		 
		startActivity(new Intent(MainActivity.this, MusicLibraryActivity.class));
		// Finishing right after the launch keeps this activity off the back stack.
		this.finish();
	}  
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
  
	
}
