/*
 * Shows the settings menu. onCreate hides the action bar, wires three toolbar listeners and three
 * row listeners, and gives the toolbar the current theme's region_fill.png as its background. The
 * activity registers itself with the application and clears that in onDestroy. Back returns to a
 * new PortalActivity. When the "warningFlag" extra is true, the product-selection screen opens on
 * top as soon as setup ends.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;

public class SettingMainActivity extends BaseActivity {
	LinearLayout toolbar;
	ImageButton toolbarBackButton;
	ImageButton toolbarAppIconButton;
	TextView toolbarTitleText;
	LinearLayout toolbarBackground;
	BTAppApplication app;

	/**
	 * Each toolbar control is looked up inside the toolbar layout. The background layout is looked
	 * up on the whole activity.
	 */
	private void initToolbar() {
		toolbar = (LinearLayout) findViewById(R.id.toolbar);

		toolbarBackButton = (ImageButton) toolbar
				.findViewById(R.id.toolbar_back_button);
				
		toolbarBackButton
				.setOnClickListener(new SettingMainBackToPortalClickListener(
						this));

		toolbarAppIconButton = (ImageButton) toolbar
				.findViewById(R.id.toolbar_appicon);
		toolbarAppIconButton
				.setOnClickListener(new SettingMainHomeClickListener(this));

		toolbarTitleText = (TextView) toolbar
				.findViewById(R.id.toolbar_title_text);
		toolbarTitleText.setText(R.string.setting_title);
		toolbarTitleText
				.setOnClickListener(new SettingMainPortalClickListener(this));

		toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
	}

	/**
	 * Uses the same folder scheme as the portal screen,
	 * <filesDir>/ColorVariation/ColorVariation_<theme>. It needs initToolbar to have run first, so
	 * that toolbarBackground is set.
	 */
	private void applyBackground() {
		String themeVariation = getController().getAppThemeName();

		File sourceLocation = new File(getFilesDir().getAbsolutePath() + "/"
				+ "ColorVariation" + "/" + "ColorVariation_" + themeVariation);
		Bitmap myBitmap = BitmapFactory.decodeFile((new File(sourceLocation,
				"region_fill.png")).getAbsolutePath());
		BitmapDrawable bdr = (new BitmapDrawable(this.getResources(), myBitmap));
		toolbarBackground.setBackground(bdr);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is handled. It is consumed and replaces this screen with a new
		// PortalActivity. Key-up and all other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			default:
				break;

			case KeyEvent.KEYCODE_BACK:
				startActivity(new Intent(this, PortalActivity.class));
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		app = (BTAppApplication) getApplication();

		getActionBar().hide();

		initToolbar();
		this.applyBackground();
		app.setSettingMainActivity(this);

		((LinearLayout) this.findViewById(R.id.SettingSelectProduct)).setOnClickListener(new SettingHavingProductClickListener(this));
		((LinearLayout) this.findViewById(R.id.SettingSleepTimer)).setOnClickListener(new SettingSleepTimerClickListener(this));
		((LinearLayout) this.findViewById(R.id.SettingVersionInfo)).setOnClickListener(new SettingVersionInfoClickListener(this));
		
		// Started after all setup, so this menu stays underneath the product-selection screen.
		if(getIntent().getBooleanExtra("warningFlag", false)) {
			startActivity(new Intent(this, SettingSelectHavingProductActivity.class));
		}
	}

	@Override
	public void onDestroy() {
		app.setSettingMainActivity(null);
		super.onDestroy();
	}
}
