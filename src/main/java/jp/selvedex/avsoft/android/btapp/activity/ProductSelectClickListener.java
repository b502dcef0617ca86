/*
 * Opens the product selection dialog when tapped, but only if the controller lists more than one
 * product; with zero or one the tap does nothing. The dialog shows the activity's device adapter,
 * and a choice goes to ProductSelectDialogListener.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import jp.selvedex.avsoft.android.btapp.R;

class ProductSelectClickListener implements OnClickListener {
	final EffectSetActivity	activity;
	private final int				DIALOG_WIDTH;

	ProductSelectClickListener(EffectSetActivity effectSetActivity, int DIALOG_WIDTH) {
		this.activity = effectSetActivity;
		this.DIALOG_WIDTH = DIALOG_WIDTH;
	}

	@Override
	public void onClick(View v) {
		if (BaseActivity.getController().getHavingProductList().size() > 1) {
			activity.deviceDialogBuilder.setAdapter(activity.deviceAdapter, new ProductSelectDialogListener(this));
			activity.deviceDialogBuilder.setCancelable(false);
			AlertDialog dialog = activity.deviceDialogBuilder.create();
			dialog.setTitle(activity.getResources().getText(R.string.select_product));
			dialog.show();
			// Window attributes are changed after show() and written back so the dialog takes
			// DIALOG_WIDTH.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = DIALOG_WIDTH;
			dialog.getWindow().setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
		}
	}
}
