/*
 * Shows the setup layout, adding nothing beyond BaseActivity's onCreate.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Bundle;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * セットアップ編集画面.
 */
public class SetupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);

	}


}
