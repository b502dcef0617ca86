/*
 * Handles a pick in the colour-variation list. A theme already on the device (isNew false) becomes
 * the controller's app theme: selection marks are redrawn, the colours applied and the
 * controller's image caches emptied. A new theme is downloaded as a zip through
 * ColorVariationDownloader with a progress dialog, and the finished download goes to
 * ColorVariationDownloadCallback. With no connectivity, a network alert is shown from the passed
 * builder instead.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.callback.ColorVariationDownloader;

class ColorVariationItemClickListener implements DialogInterface.OnClickListener {
	private final File directory;
	private final AlertDialog.Builder builder;
	final  ColorVariationDialogListener outer;
    ColorVariationItemClickListener(final ColorVariationDialogListener mInstance,File d,  AlertDialog.Builder b) {
    	outer = mInstance;
    	directory = d;
    	builder = b;
       }
    
	public void onClick(final DialogInterface dialog, final int which) {
		
		if (!((DressUpItem) outer.activity.themeAdapter
		.getItem(which)).isNew()) {
			// set downloaded color variation
			BaseActivity.getController().setAppThemeName(
					((DressUpItem) outer.activity.themeAdapter
							.getItem(which)).getKey());
			// update selected status
			final int size = outer.activity.themeData.getThemeMap().size();
			// The bound comes from themeData's map while the items come from themeAdapter, so both
			// must list the same number of themes; items whose key equals the new theme name are
			// marked and all others cleared.
			for (int i = 0; i < size; i++) {
				if (BaseActivity.getController().getAppThemeName().equals(
						((DressUpItem) outer.activity.themeAdapter
								.getItem(i)).getKey())) {
					((DressUpItem) outer.activity.themeAdapter.getItem(i))
							.setSelected(true);
		
		} else {
			((DressUpItem) outer.activity.themeAdapter.getItem(i))
					.setSelected(false);
		}
	}	
					// After reselection the colors are applied, and the controller's caches of
					// theme-drawn images are cleared.
					outer.activity.themeAdapter.notifyDataSetChanged();
					outer.activity.applyColorVariation();
					BaseActivity.getController().clearEffectCache();
					BaseActivity.getController().clearColorCache();
					BaseActivity.getController().clearAlbumArtCache();
					BaseActivity.getController().clearCoverCache();
					BaseActivity.getController().clearIconCache();
					BaseActivity.getController().clearPreviewCache();
					BaseActivity.getController().clearSpareCache();
					
	} else {
			
			if (outer.activity.hasConnectivity) {
				// The target folder is <directory>/ColorVariation/ColorVariation_<key>, so key
				// blue gives a folder ending in ColorVariation_blue. mkdir makes only this last
				// folder, so directory/ColorVariation has to exist already.
				final File aaFldr = new File(this.directory
						.getAbsolutePath()
						+ "/"
						+ "ColorVariation"
						+ "/"
						+ "ColorVariation" + "_"
						+ ((DressUpItem) outer.activity.themeAdapter
								.getItem(which)).getKey());
				if (!aaFldr.exists()) {
					aaFldr.mkdir();
				}
				// The server URL is joined to the remote path with no separator, so it has to end
				// with a slash.
				final String resasset =BaseActivity.getController()
						.getServerUrl();
				final File noArtFile = new File(aaFldr, "ColorVariation" + "_"
						+ ((DressUpItem) outer.activity.themeAdapter
								.getItem(which)).getKey() + ".zip");
				// The zip is saved as ColorVariation_<key>.zip inside the new folder, under the
				// same name it has on the server.
				outer.activity.portalHelper = new ColorVariationDownloader(resasset + "smartphone_app/common/btapp/"
						+ "ColorVariation" + "/" + "ColorVariation"
						+ "_"
						+ ((DressUpItem) outer.activity.themeAdapter
								.getItem(which)).getKey() + ".zip",
						noArtFile);
				outer.activity.portalHelper
						.setListener(new ColorVariationDownloadCallback (
								this, this.directory,
								which, aaFldr, builder));
				outer.activity.portalHelper.execute();
				// showDialog(0) runs before progressDialog is read, and the null check guards that
				// read; portalModel then holds both the dialog and the running task.
				outer.activity.showDialog(0);
				outer.activity.portalModel.dialog = outer.activity.progressDialog;
				outer.activity.portalModel.task = outer.activity.portalHelper;
				if (outer.activity.progressDialog != null
						&& outer.activity.portalHelper != null) {
					outer.activity.progressDialog
							.setProgress(0);
					outer.activity.portalModel
							.sendEmptyMessage(0);
				}
			} else {
				// Without connectivity nothing is downloaded, and the caller's builder is reused
				// for the alert.
				builder
						.setTitle(R.string.network_alert_title);
				builder
						.setMessage(R.string.network_alert_describe);
				builder.setPositiveButton(
								R.string.ok,
								new ColorVariationDialogClickListener(this));
				final AlertDialog alert = builder.create();
				alert
						.setOnDismissListener(new ColorVariationDialogDismissListener(this));
				alert.show();
			}
		}
	}
}
