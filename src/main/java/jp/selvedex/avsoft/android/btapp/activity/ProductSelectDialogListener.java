/*
 * Switches the effect screen to the product picked in the dialog: stores its address as the
 * connected product, rebuilds optimizeSettings from the memory for the refreshed product info,
 * copies presets to profiles, shows the description, refreshes the effect list and applies default
 * mode 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.EffectMemory;

class ProductSelectDialogListener implements OnClickListener {

	final ProductSelectClickListener	parent;

	ProductSelectDialogListener(ProductSelectClickListener productSelectClickListener) {
		this.parent = productSelectClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// which is the dialog row index, used directly as the device adapter position; that item
		// must be a SimpleConnectItem.
		SimpleConnectItem simpleConnect = (SimpleConnectItem) parent.activity.deviceAdapter.getItem(which);
		BaseActivity.getController().setConnectProduct(simpleConnect.getAddress());

		String selectedMemory = parent.activity.refreshProductInfo();

		EffectMemory sendMemory = BitmapUtils.getEffectMemory(selectedMemory);

		// optimizeSettings becomes a new EffectMemory filled by copyFrom rather than the object
		// getEffectMemory returned.
		parent.activity.optimizeSettings = new EffectMemory();

		parent.activity.optimizeSettings.copyFrom(sendMemory);

		parent.activity.copyPresetsToProfiles();

		parent.activity.descriptionView.setVisibility(View.VISIBLE);

		parent.activity.effectAdapter.notifyDataSetChanged();

		parent.activity.applyMode(0, true);

	}
}
