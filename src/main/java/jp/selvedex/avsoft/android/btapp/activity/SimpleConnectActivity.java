package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.callback.ColorVariationDownloader;
import jp.selvedex.avsoft.android.btapp.callback.TaskProgressHandler;
import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.ColorVariParser;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;

/**
 * Activity for showing SimpleConnect help page
 */
public class SimpleConnectActivity extends BaseActivity {

    WebView webView;
    BTAppApplication app;

    File baseDir;
    File contentDir;

    LinearLayout toolbar;
    ImageButton backButton;
    ImageButton appIconButton;
    LinearLayout toolbarBackground;
    TextView titleText;
    ViewGroup rootView;

    String htmlPath = "";
    boolean unzipFailed;

    /**
     * These are read once, when the activity is constructed; region is part of every directory,
     * zip and html name built below.
     */
    ColorVariParser trackInfo = BaseActivity.getController().getColorVariInfo();
    String region = BaseActivity.getController().getConnectProduct();
    ThemeConfig settings = BaseActivity.getController().getEffectInfo();

    /**
     * ZIP's asset stream
     */
    InputStream assetStream = null;

    /**
     *  handler for refreshing the screen
     */
    Handler handler;

    /**
     * Loads the SimpleConnect content, downloading it when online and the
     * stored version is missing or outdated.
     */
    private void setupSimpleConnect() {
        // Content lives at <filesDir>/SimpleConnect/SimpleConnect_<region>/. A single mkdir is
        // enough here, because getFilesDir() already exists.
        baseDir = new File(getFilesDir(), "SimpleConnect");
        if(!baseDir.exists()){
            baseDir.mkdir();
        }
        contentDir = new File(baseDir, "SimpleConnect_" + region);
        AppConfig.getInstance().setWifiManager((WifiManager)getSystemService(Context.WIFI_SERVICE));
        AppConfig.getInstance().setConnectivityManager((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // Online, a download happens when no version is stored for the region, or when the stored
        // version is below BitmapUtils.getSimpleConnectVersion(). For example, a stored 0 (set
        // after an asset extraction) and a current version of 2 leads to downloadZip. Offline, the
        // version check is skipped and local or bundled content is used.
        if(AppConfig.getInstance().isWifiAvailable() || AppConfig.getInstance().isNetworkAvailable()){
            if (BaseActivity.getController().containsProductVersion(region)) {
                if (BaseActivity.getController().getProductVersion(region) < BitmapUtils.getSimpleConnectVersion()) {
                    downloadZip();
                } else {
                    openOrDownload();
                }
            } else {
                downloadZip();
            }
        } else {
            openOrDownload();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * zip download task
     */
    private ColorVariationDownloader downloadTask;
    /**
     * handler receive progress status while downloading zip
     */
    private TaskProgressHandler downloadHandler;

    /**
     * Extracts every entry into the directory prefix `to`, which must end with a separator because
     * it is joined by string concatenation. Only the last name component of each entry is kept, so
     * the content lands flat in one directory. Any I/O error stops extraction and sets
     * unzipFailed. The page is still loaded afterwards.
     */
    final void unzipTo(String from, String to) {
        unzipFailed = false;
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(from));
            while (true) {
                ZipEntry zipEntry = zis.getNextEntry();
                if (null == zipEntry) {
                    break;
                }
                File file = new File(zipEntry.getName());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(to + file.getName()));
                int size;
                byte[] buffer = new byte[1024];
                while ((size = zis.read(buffer))!= -1) {
                    bos.write(buffer, 0, size);
                }
                zis.closeEntry();
                bos.close();
            }
        } catch (FileNotFoundException e) {
            unzipFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            unzipFailed = true;
            e.printStackTrace();
        }
        // The html is loaded whether or not extraction succeeded; unzipFailed is only recorded.
        htmlPath = new File(contentDir, region + ".html").getAbsolutePath();
        webView.loadUrl("file://"+htmlPath);
    }

    /**
     * The zip is saved as contentDir/SimpleConnect_<region>.zip. The same file is what
     * openOrDownload later checks for. Its URL is
     * <serverUrl>smartphone_app/common/btapp/SimpleConnect/SimpleConnect_<region>.zip.
     */
    private void downloadZip() {
        if(!contentDir.exists()){
            contentDir.mkdir();
        }
        File dst = new File(contentDir, "SimpleConnect_" + region + ".zip");

        String baseURL=BaseActivity.getController().getServerUrl();

        downloadTask = new ColorVariationDownloader(
                baseURL + "smartphone_app/common/btapp/" + "SimpleConnect" + "/" + "SimpleConnect_" +region + ".zip", dst);
        downloadTask.setListener(new SimpleConnectDownloadCallback(this));
        downloadTask.execute();
        // showDialog(0) runs onCreateDialog the first time, and that assigns progressDialog. It
        // must therefore come before the handler is given the dialog.
        showDialog(0);
        downloadHandler.dialog = progressDialog;
        downloadHandler.task = downloadTask;
        // The progress starts at 0, and message 0 is sent to the handler only when both the dialog
        // and the task exist.
        if (progressDialog != null && downloadTask != null) {
            progressDialog.setProgress(0);
            downloadHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The existing zip file serves as the marker that content was extracted earlier. If either the
     * directory or the zip is absent, the bundled asset is extracted. Otherwise the html already
     * on disk is opened. This method itself never downloads.
     */
    final void openOrDownload() {
        File dst = new File(contentDir, "SimpleConnect_" + region + ".zip");
        if (!contentDir.exists()) {
            // unzip from asset
            openAssetZip();
        } else if (!dst.exists()) {
            // unzip from asset
            openAssetZip();
        } else {
            // open directly
            htmlPath = new File(contentDir, region + ".html").getAbsolutePath();
            webView.loadUrl("file://" + htmlPath);
        }
    }

    /**
     * Copies and extracts the bundled zip, then stores version 0 for the region. As a result, the
     * next online start downloads whenever the current SimpleConnect version is above 0. If the
     * asset cannot be opened or read, an alert with the network strings is shown instead.
     */
    private void openAssetZip() {
        if(!contentDir.exists()){
            contentDir.mkdir();
        }
        try {

            assetStream = this.getResources().getAssets().open("SimpleConnect/SimpleConnect_" + region + ".zip");

            saveAssetZip();
            // zip unzip finished.
            getController().putProductVersion(region, 0);
        } catch (IOException e) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.network_alert_title);
            alertDialog.setMessage(R.string.network_alert_describe);
            alertDialog.setPositiveButton(R.string.ok,new SimpleConnectDialogListener(this));
            AlertDialog alert = alertDialog.create();
            alert.setOnDismissListener(new SimpleConnectDismissListener(this));
            alert.show();
        }
    }

    /**
     * Copies assetStream into contentDir in 1 KB chunks, then extracts the copy into the same
     * directory. The trailing "/" is what unzipTo requires.
     */
    private void saveAssetZip() {
        File dst = new File(contentDir, "SimpleConnect_" + region + ".zip");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int size = 0;
        byte[] buffer = new byte[1024];
        try {
            while ((size = assetStream.read(buffer)) != -1) {
                try {
                    fos.write(buffer, 0, size);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        unzipTo(dst.getAbsolutePath(), contentDir.getAbsolutePath() + "/");
    }

    /**
     * The back button, app icon and title text each get their own listener. toolbarBackground is
     * looked up here so loadBackground can fill it.
     */
    private void initToolbar() {
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new SimpleConnectBackClickListener(this));
        appIconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
        appIconButton.setOnClickListener(new SimpleConnectDoneClickListener(this));
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
        titleText.setText(R.string.setting_simple_connect_title);
        titleText.setOnClickListener(new SimpleConnectCloseClickListener(this));
        toolbarBackground = (LinearLayout) findViewById(R.id.toolbar_background);
    }

    /**
     * The background comes from the active theme's ColorVariation_<theme> directory.
     * BitmapFactory.decodeFile returns null if region_fill.png is missing or unreadable.
     */
    private void loadBackground() {
        String colorCode = BaseActivity.getController().getAppThemeName();
        File baseDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation" + "_" + colorCode);
        File bg = new File(baseDir, "region_fill.png");
        Bitmap bgBitmap = BitmapFactory.decodeFile(bg.getAbsolutePath());
        Drawable bgDrawable = new BitmapDrawable(getResources(), bgBitmap);
        toolbarBackground.setBackground(bgDrawable);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.simpleconnect);
        rootView = (ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content);
        app = (BTAppApplication) getApplication();


        getActionBar().hide();

        // for download
        downloadHandler = new TaskProgressHandler();

        initToolbar();

        loadBackground();

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new SimpleConnectWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);

        // This runs after webView and downloadHandler are assigned, because both the download path
        // and the open path use them.
        setupSimpleConnect();

        ImageView ImageButtonGotoBTSetting = (ImageView) findViewById(R.id.ImageButtonGotoBTSetting);
        ImageButtonGotoBTSetting.setOnClickListener(new SimpleConnectBluetoothClickListener(this));
        ImageView ImageButtonGotoHomeSetting = (ImageView) findViewById(R.id.ImageButtonGotoHomeSetting);
        ImageButtonGotoHomeSetting.setOnClickListener(new SimpleConnectNextClickListener(this));

        // handler is created only after setupSimpleConnect has returned.
        handler = new SimpleConnectRefreshHandler(this);

    }

    /**
     * Id 0 builds the horizontal download dialog and stores it in progressDialog. Any other id
     * returns whatever progressDialog currently holds, which may be null.
     */
    @Override
    protected Dialog onCreateDialog( int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setIcon(R.drawable.ic_launcher);
                progressDialog.setTitle(R.string.download_alert_connecting);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog = progressDialog;
                break;
            default:
               dialog = progressDialog;
        }
        return dialog;
    }

    /**
     * Each focus change starts a new Timer. The timer runs SimpleConnectRefreshTask after 10 ms on
     * the timer's own thread.
     */
    @Override
    public void onWindowFocusChanged( boolean hasFocus ){
        super.onWindowFocusChanged(hasFocus);
        // refresh the display shortly after the focus changes
        Timer timer = new Timer();
        timer.schedule(new SimpleConnectRefreshTask(this), 10);
    }

}
