/*
 * Base for the app's screens. They share one MemoryController, loaded from storage in the first
 * screen's onCreate and saved on every pause, and a screen returns the user to SplashActivity when
 * the controller's theme is not found.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.common.MemoryController;
import jp.selvedex.avsoft.android.btapp.common.PrefixedStore;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;

public class BaseActivity extends Activity
{
	String controllerKey = "MemoryController";
	Context context = this;
	static final MemoryController defaultController = new AppCommonBase();
	static PrefixedStore controllerHolder = null;

	/**
	 * Returns defaultController until the first onCreate creates controllerHolder; after that
	 * every caller gets the holder's node.
	 */
	public static MemoryController getController()
	{
		MemoryController localObject;
		if (controllerHolder == null)
		{
			localObject = defaultController;
		}
		else
		{
			localObject = (MemoryController)controllerHolder.getNode();
		}
		return localObject;
	}

	@Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

		// Runs before the holder is loaded below, so the very first activity checks against
		// defaultController. A missing theme restarts SplashActivity in a cleared task:
		// FLAG_ACTIVITY_CLEAR_TASK (32768) only works together with FLAG_ACTIVITY_NEW_TASK
		// (268435456), and this screen finishes.
		if (!getClass().equals(SplashActivity.class))
		{
			ThemeConfig themeConfig = BaseActivity.getController().getEffectInfo();
			String appThemeNameByDeviceName = BaseActivity.getController().getAppThemeName();
			if(themeConfig.getThemeMap().get(appThemeNameByDeviceName) == null) {
				AppLog.debug("BaseActivity", "MemoryController is NULL");
				Intent localIntent = new Intent(this, SplashActivity.class);
				localIntent.addFlags(32768 | 268435456);
				startActivity(localIntent);
				finish();
			}
		}
		
        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume on these
        // screens.
        setVolumeControlStream(3);
		// The holder is static, so it is created and loaded once per process and shared by all
		// subclasses.
		if (controllerHolder == null)
		{
			controllerHolder = PrefixedStore.create("a", new MemoryController());
			controllerHolder.load(this.context, this.controllerKey);
		}
    }
    @Override
    protected void onPause()
    {
		// Saves under the key onCreate loaded from, relying on onCreate having created the holder.
		controllerHolder.save(this.context, this.controllerKey);
		super.onPause();
    }
}
