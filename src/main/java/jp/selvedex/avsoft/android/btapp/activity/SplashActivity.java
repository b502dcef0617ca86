/*
 * Runs the app's startup sequence behind a splash screen and then opens the next screen. After a
 * delay or an update check, initialize records the locale, loads area data and checks
 * connectivity; offline it shows an alert, online it walks a fixed chain of stages: version file,
 * basic info, server selection, color variations, effects, product selection and then
 * startNextActivity. Each stage either starts an asynchronous ColorVariationDownloader, showing a
 * progress dialog and handing a result callback, or reads a saved file with a bundled asset as
 * fallback and moves straight to the next stage. The stages share networkAvailable, now,
 * unzipFailed and the progress dialog and handler, so they must run in that order.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Window;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.callback.ColorVariationDownloader;
import jp.selvedex.avsoft.android.btapp.callback.TaskProgressHandler;
import jp.selvedex.avsoft.android.btapp.common.AppConfig;
import jp.selvedex.avsoft.android.btapp.common.AreaNameReader;
import jp.selvedex.avsoft.android.btapp.common.BasicInfoVersionEntry;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.ColorVariParser;
import jp.selvedex.avsoft.android.btapp.common.ColorVariationVersionEntry;
import jp.selvedex.avsoft.android.btapp.common.EffectVersionEntry;
import jp.selvedex.avsoft.android.btapp.common.SelectProductVersionEntry;
import jp.selvedex.avsoft.android.btapp.common.ServerInfoHolder;
import jp.selvedex.avsoft.android.btapp.common.ServerList;
import jp.selvedex.avsoft.android.btapp.common.ServerUrlReader;
import jp.selvedex.avsoft.android.btapp.common.StringMapParser;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SplashActivity extends BaseActivity
{
    /**
     * Runs the delayed SplashInitRunnable created in onCreate.
     */
    Handler handler;
    /**
     * Created in initialize; every download method that shows progress fills in its dialog and
     * task fields before sending it message 0, so initialize must run before any download.
     */
    private TaskProgressHandler progressHandler;
    private ProgressDialog progressDialog;
    /**
     * Set only on the online branch of initialize; loadVersionFile stores it as the controller's
     * download date.
     */
    Calendar now;
    /**
     * Starts true and is cleared once, in initialize, when neither Wi-Fi nor any other network is
     * reported; every check method reads it to choose between downloading and using local or
     * bundled data.
     */
    private boolean networkAvailable = true;
    /**
     * Reset at the start of each unzip and set when it throws; the extract methods read it right
     * after unzipping to decide whether to record the new version number.
     */
    private boolean unzipFailed;
    // Tasks
    private ColorVariationDownloader versionDownloader;
    private ColorVariationDownloader basicInfoDownloader;
    private ColorVariationDownloader colorVariationDownloader;
    private ColorVariationDownloader effectDownloader;
    private ColorVariationDownloader selectProductDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.splash);

        // The same SplashInitRunnable instance goes both to the handler, which runs it after 5000
        // ms, and into the SplashTimeoutRunnable handed to checkUpdate.
        handler = new Handler();
        SplashInitRunnable runnable = new SplashInitRunnable(this);
        handler.postDelayed(runnable, 5000);
        AppConfig.getInstance().checkUpdate(new SplashTimeoutRunnable(this, runnable));
    }

    /**
     * Entry point of the startup chain; it is not private, so other classes in the package can
     * call it.
     */
    final void initialize()
    {
        // Must exist before any download method runs, since those methods assign its dialog and
        // task.
        this.progressHandler = new TaskProgressHandler();

        // 国・言語の取得・記録
        String country = Locale.getDefault()
            .getCountry();
        // The default locale's country code, for example "JP", is what selectServerUrl later
        // matches against the keys of the settings map.
        getController().setCountryCode(country);
        // The language comes from a string resource, so it follows Android's resource localization
        // rather than the locale read above.
        String lang = this.getString(R.string.language);
        getController().setLanguageCode(lang);

        // Area data is loaded before any stage so that selectServerUrl has settings to read.
        this.loadAreaJson();

        // Both managers must be set on AppConfig before isWifiAvailable and isNetworkAvailable are
        // queried below.
        AppConfig.getInstance()
            .setWifiManager((WifiManager) this.getSystemService(Context.WIFI_SERVICE));
        AppConfig.getInstance()
            .setConnectivityManager((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The device counts as offline only when both checks return false; either connection alone
        // keeps the online path.
        if ((AppConfig.getInstance()
            .isWifiAvailable() == false)
            && (AppConfig.getInstance()
                .isNetworkAvailable() == false))
        {
            this.networkAvailable = false;
        }
        if (this.networkAvailable == false)
        {
            // On this branch no stage is started here; what follows depends on the dialog's
            // listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.network_alert_title);
            builder.setMessage(R.string.network_alert_describe);
            builder.setPositiveButton(R.string.ok, new SplashDialogListener(this));
            AlertDialog errorDialog = builder.create();
            errorDialog.setOnDismissListener(new SplashDismissListener(this));
            errorDialog.show();
        }
        else
        {
            // Both dates are formatted to day precision, so the time of day is ignored: a last
            // download on any earlier day gives a different string and triggers a fresh version
            // file, while a second launch on the same day reuses the saved or bundled one.
            this.now = Calendar.getInstance();
            Calendar lastchk = getController().getDownloadDate();
            // DateFormat.format returns a CharSequence, hence the cast to String.
            String today = (String) DateFormat.format("yyyy/MM/dd", this.now);
            String lastDate = (String) DateFormat.format("yyyy/MM/dd", lastchk);

            //ネットワークに接続できるならバージョンファイルをチェックする。
            if (lastDate.compareTo(today) != 0)
            {
                this.downloadVersionFile();
            }
            else
            {
                loadVersionFileOrAssets();
            }
        }
    }

    /**
     * Reads only the downloaded version file, with no asset fallback, and hands the parsed
     * document to the controller before continuing with the basic-info stage.
     */
    final void loadVersionFile()
    {
        // Recording today's date first means any later launch on the same day takes the
        // no-download branch in initialize.
        getController().setDownloadDate(this.now);
        FileInputStream instream = null;
        Document doc = null;
        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "Version" + "/" + "BTApp_Version.xml");
            instream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(instream);
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        // The parsed version data becomes the controller's basic info, from which the version
        // entries used by every later stage are read.
        getController().parseBasicInfoXml(doc);

        checkBasicInfoUpdate();
    }

    /**
     * Prefers the saved version file and opens the bundled asset only when the saved one does not
     * exist, then continues exactly like loadVersionFile.
     */
    final void loadVersionFileOrAssets()
    {
        InputStream instream = null;
        AssetManager am = getResources().getAssets();
        Document doc = null;

        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "Version" + "/" + "BTApp_Version.xml");
            instream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            try
            {
                instream = am.open("BTApp_Version.xml");
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(instream);
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        getController().parseBasicInfoXml(doc);

        checkBasicInfoUpdate();
    }

    /**
     * Offline, the version comparison is skipped and the saved or bundled basic info is used.
     */
    private void checkBasicInfoUpdate()
    {
        if (this.networkAvailable == false)
        {
            this.loadBasicInfoFromAssets();
        }
        else
        {
            this.checkBasicInfoVersion();
        }
    }

    /**
     * Compares the stored basic-info version with the one listed in the version file: stored 3
     * against listed 4 downloads, while equal or higher uses the local copy.
     */
    private void checkBasicInfoVersion()
    {
        int newVersion = ((BasicInfoVersionEntry) getController().getBasicInfo()
            .getBasicInfo()
            .get("BasicInfoVersion")).getVersion();
        if (getController().getBasicInfoXmlVersion() < newVersion)
        {
            this.downloadBasicInfo();
        }
        else
        {
            this.loadBasicInfoFromAssets();
        }
    }

    /**
     * Records the listed version as current, parses the downloaded basic info, then selects the
     * server and moves on to color variations.
     */
    final void loadBasicInfoFile()
    {

        // BasicInfo File をR/Oし, Version情報を格納
        int version = ((BasicInfoVersionEntry) getController().getBasicInfo()
            .getBasicInfo()
            .get("BasicInfoVersion")).getVersion();
        // Because the stored version now equals the listed one, the next comparison in
        // checkBasicInfoVersion skips the download.
        getController().setBasicInfoXmlVersion(version);
        FileInputStream instream = null;
        Document doc = null;

        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "BasicInfo" + "/" + "BTApp_BasicInfo.xml");
            instream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(instream);
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        // Basic info is parsed into the controller's color-vari info, which is where
        // selectServerUrl finds the server lists.
        getController().parseColorVariXml(doc);

        //サーバURL
        this.selectServerUrl();

        //ColorVariationが更新されているか.
        this.checkColorVariation();
    }

    /**
     * Unlike loadBasicInfoFile, this does not update the stored basic-info version, so a later
     * online launch may still download.
     */
    final void loadBasicInfoFromAssets()
    {
        // 保存済みファイルがなければアセットのものを使用する
        InputStream instream = null;
        Document doc = null;
        AssetManager am = this.getResources().getAssets();
        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "BasicInfo" + "/" + "BTApp_BasicInfo.xml");
            instream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            try
            {
                instream = am.open("BTApp_BasicInfo.xml");
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(instream);
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        getController().parseColorVariXml(doc);

        //サーバURL
        this.selectServerUrl();

        //ColorVariationが更新されているか.
        this.checkColorVariation();
    }

    /**
     * Reads the bundled Area.json only; there is no saved-file variant.
     */
    private void loadAreaJson()
    {
        InputStream instream = null;
        AssetManager am = this.getResources().getAssets();
        try
        {
            instream = am.open("Area.json");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        InputStreamReader ins = new InputStreamReader(instream);
        BufferedReader buf = new BufferedReader(ins);
        StringBuilder builder = new StringBuilder();
        String lineBuffer = "";

        try
        {
            // Lines are joined with no separator, so the line breaks of the asset are dropped.
            while (null != (lineBuffer = buf.readLine()))
            {
                builder.append(lineBuffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // The joined text goes into the controller's settings, which selectServerUrl reads through
        // getSettingsXmlWriter.
        getController().appendSettingsXml(builder);
    }

    /**
     * Downloads the version file from a fixed address into files/Version; unlike the later stages
     * it shows no progress dialog.
     */
    private void downloadVersionFile()
    {
        File files = this.getFilesDir();
        File dir = new File(files.getAbsolutePath() + "/" + "Version");
        if (!dir.exists())
        {
            // mkdir creates one level only, which is enough because the app's files directory
            // already exists.
            dir.mkdir();
        }
        File file = new File(dir, "BTApp_Version.xml");

        String url = "http://updates.example/smartphone_app/common/btapp/BTApp_Version.xml";
        this.versionDownloader = new ColorVariationDownloader(url, file);
        this.versionDownloader.setResultCallback(new SplashStartupCallback(this));
        // The downloader takes no arguments; the address and target file were given to its
        // constructor.
        this.versionDownloader.execute(new String[0]);
    }

    /**
     * Downloads basic info into files/BasicInfo and shows the progress dialog while the task runs.
     */
    private void downloadBasicInfo()
    {
        File files = this.getFilesDir();
        File dir = new File(files.getAbsolutePath() + "/" + "BasicInfo");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File file = new File(dir, "BTApp_BasicInfo.xml");
        String url = "http://updates.example/smartphone_app/common/btapp/BTApp_BasicInfo.xml";
        this.basicInfoDownloader = new ColorVariationDownloader(url, file);
        this.basicInfoDownloader.setResultCallback(new SplashConnectCallback(this));
        this.basicInfoDownloader.execute(new String[0]);

        // Progress
        this.showDialog(0);
        this.progressHandler.dialog = this.progressDialog;
        this.progressHandler.task = this.basicInfoDownloader;
        // Only when both the dialog and the task exist is the bar reset to 0 and the handler
        // started.
        if ((this.progressDialog != null) && (this.basicInfoDownloader != null))
        {
            this.progressDialog.setProgress(0);
            this.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Only id 0 builds a dialog; any other id returns whatever progressDialog already holds, which
     * may be null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case 0: {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setIcon(R.drawable.ic_launcher);
                this.progressDialog.setTitle(R.string.download_alert_connecting);
                // The horizontal style makes the setProgress values show as a bar.
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                break;
            }
            default: {
                break;
            }
        }

        return this.progressDialog;
    }

    /**
     * Picks the server address for the device's country. It first maps the country code to a
     * region name through the settings map, then looks for the server entry whose area name equals
     * that region.
     */
    private void selectServerUrl()
    {
        String cc = getController().getCountryCode();
        StringMapParser cn = getController().getSettingsXmlWriter();
        String region = "";
        ColorVariParser server = getController().getColorVariInfo();
        // region becomes "Other" on every non-matching key and the loop stops at the first match,
        // so with keys {"US", "JP"} and country "JP" it ends with the value stored under "JP";
        // with no match it stays "Other", and with an empty map it stays "".
        for (String code : (Set<String>) cn.getValues()
            .keySet())
        {
            if (cc.equals(code))
            {
                // this bin matches the current code
                region = (String) cn.getValues()
                    .get(code);
                break;
            }
            else
            {
                region = "Other";
            }
        }

        // The number of server entries is read once; the loop below fetches each entry again by
        // index.
        int serverInfoCount = ((ServerList[]) ((ServerInfoHolder) server.getServerLists()
            .get("ServerList")).getServerInfos()
            .get("ServerInfo")).length;
        for (int i = 0; i < serverInfoCount; i++)
        {
            String areaName = ((AreaNameReader) ((ServerList[]) ((ServerInfoHolder) server.getServerLists()
                .get("ServerList")).getServerInfos()
                .get("ServerInfo"))[i].getAreaNames()
                .get("AreaName")).getAreaName();
            // The first entry whose area name equals the region wins; if none matches, the
            // controller's server address is left unchanged.
            if (areaName.equals(region))
            {
                String url = ((ServerUrlReader) ((ServerList[]) ((ServerInfoHolder) server.getServerLists()
                    .get("ServerList")).getServerInfos()
                    .get("ServerInfo"))[i].getServerUrls()
                    .get("ServerUrl")).getServerUrl();
                // Later stages append paths directly to this address, so it is expected to end
                // with a slash.
                getController().setServerUrl(url);
                break;
            }
        }
    }

    /**
     * Same offline rule as the basic-info stage: without a network, only saved or bundled color
     * variations are used.
     */
    private void checkColorVariation()
    {
        if (this.networkAvailable == false)
        {
            this.copyColorVariationFromAssets();
        }
        else
        {
            this.checkColorVariationVersion();
        }
    }

    /**
     * Downloads when the stored color-variation version is lower than the one listed in basic
     * info; otherwise uses local data.
     */
    private void checkColorVariationVersion()
    {
        int newVersion = ((ColorVariationVersionEntry) getController().getBasicInfo()
            .getColorVariInfo()
            .get("ColorVariVersion")).getVersion();
        if (getController().getColorVariJsonVersion() < newVersion)
        {
            this.downloadColorVariation();
        }
        else
        {
            this.copyColorVariationFromAssets();
        }
    }

    /**
     * Downloads the color-variation archive from the server chosen by selectServerUrl, so that
     * selection must already have run.
     */
    private void downloadColorVariation()
    {
        File files = this.getFilesDir();
        File dir = new File(files.getAbsolutePath() + "/" + "ColorVariation");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File file = new File(dir, "ColorVariation.zip");

        String url = getController().getServerUrl() + "smartphone_app/common/btapp/" + "ColorVariation" + "/"
            + "ColorVariation.zip";
        this.colorVariationDownloader = new ColorVariationDownloader(url, file);
        this.colorVariationDownloader.setResultCallback(new SplashMenuCallback(this));
        this.colorVariationDownloader.execute(new String[0]);

        // Progress
        this.showDialog(0);
        this.progressHandler.dialog = this.progressDialog;
        this.progressHandler.task = this.colorVariationDownloader;
        if ((this.progressDialog != null) && (this.colorVariationDownloader != null))
        {
            this.progressDialog.setProgress(0);
            this.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Unpacks the downloaded archive, loads its JSON, makes sure the theme sets exist and then
     * continues with effects.
     */
    final void extractColorVariation()
    {
        int version = ((ColorVariationVersionEntry) getController().getBasicInfo()
            .getColorVariInfo()
            .get("ColorVariVersion")).getVersion();

        // destPath is relative to the files directory and needs slashes at both ends, because
        // unzip joins files dir + destPath + entry name; an entry "ColorVariation.json" lands in
        // files/ColorVariation/ColorVariation.json.
        this.unzip(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation.zip",
            "/ColorVariation/");
        // The version is stored only after a successful unzip; after a failure the stored version
        // stays lower, so the next online launch downloads again.
        if (!this.unzipFailed)
        {
            getController().setColorVariJsonVersion(version);
        }
        this.loadColorVariationJson();

        this.extractColorVariationSets();

        this.checkEffect();
    }

    /**
     * Used offline or when no newer version is listed; it copies and unpacks the bundled archive
     * only if no archive exists yet in files/ColorVariation.
     */
    final void copyColorVariationFromAssets()
    {
        File files = this.getFilesDir();
        InputStream instream = null;
        FileOutputStream outStream = null;
        File dir = new File(files, "ColorVariation");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File zipfile = new File(dir, "ColorVariation.zip");
        // An existing zip marks the data as already installed, so a downloaded archive is never
        // overwritten here.
        if (!zipfile.exists())
        {
            AssetManager am = this.getResources()
                .getAssets();
            try
            {
                instream = am.open("ColorVariation/ColorVariation.zip");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                zipfile = new File(dir, "ColorVariation.zip");
                outStream = new FileOutputStream(zipfile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            // Copies the asset in 1024-byte chunks; read returns -1 at the end of the stream.
            byte[] b = new byte[1024];
            int numread = 0;

            try
            {
                while (-1 != (numread = instream.read(b)))
                {
                    try
                    {
                        outStream.write(b, 0, numread);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Unpacks into the same folder so that ColorVariation.json can be read from
            // files/ColorVariation below.
            this.unzip(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation.zip",
                "/ColorVariation/");

        }
        InputStream fIstream = null;
        try
        {
            // A saved ColorVariation.json is preferred; the bundled one is read only when the
            // saved file is missing.
            File file = new File(
                getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation.json");
            fIstream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            try
            {
                fIstream = this.getResources().getAssets().open("ColorVariation.json");
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        InputStreamReader ins = new InputStreamReader(fIstream);
        BufferedReader buf = new BufferedReader(ins);
        StringBuilder builder = new StringBuilder();
        String lineBuffer = "";

        try
        {
            while (null != (lineBuffer = buf.readLine()))
            {
                builder.append(lineBuffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Same loading as loadColorVariationJson, followed by the same two steps as
        // extractColorVariation.
        getController().appendColorVariXml(builder);

        this.extractColorVariationSets();

        this.checkEffect();

    }

    /**
     * For each entry of AppConfig.themeColors, installs that theme's bundled archive into its own
     * folder when the folder does not exist yet.
     */
    private void extractColorVariationSets()
    {
        for (int i = 0; i < AppConfig.themeColors.length; i++)
        {
            // Copy ColorVariation archive
            File extractPath = new File(getFilesDir(),
                "ColorVariation/" + "ColorVariation_" + AppConfig.themeColors[i]);
            // The folder's existence is the only marker; once it exists the theme is skipped on
            // every later call.
            if (!extractPath.exists())
            {
                AssetManager am = this.getResources()
                    .getAssets();
                InputStream instream = null;
                try
                {
                    instream = am.open("ColorVariation/ColorVariation_" + AppConfig.themeColors[i] + ".zip");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                FileOutputStream outStream = null;

                // The folder is created before copying because the zip is written inside it.
                extractPath.mkdir();
                try
                {
                    File zipfile = new File(extractPath, "ColorVariation_" + AppConfig.themeColors[i] + ".zip");
                    outStream = new FileOutputStream(zipfile);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                byte[] b = new byte[1024];
                int numread = 0;

                try
                {
                    while (-1 != (numread = instream.read(b)))
                    {
                        try
                        {
                            outStream.write(b, 0, numread);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                this.unzip(
                    getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_"
                        + AppConfig.themeColors[i] + "/" + "ColorVariation_" + AppConfig.themeColors[i] + ".zip",
                    "/ColorVariation/ColorVariation_" + AppConfig.themeColors[i] + "/");
            }
        }
    }

    /**
     * Reads the saved ColorVariation.json, or the bundled one when the saved file is missing, and
     * appends its text to the controller's color-vari data.
     */
    private void loadColorVariationJson()
    {
        InputStream instream = null;
        FileInputStream fIstream = null;
        InputStreamReader ins = null;

        try
        {
            File file = new File(
                getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation.json");
            fIstream = new FileInputStream(file);
            instream = fIstream;
        }
        catch (FileNotFoundException e1)
        {
            AssetManager am = this.getResources()
                .getAssets();
            try
            {
                instream = am.open("ColorVariation.json");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        ins = new InputStreamReader(instream);

        BufferedReader buf = new BufferedReader(ins);
        StringBuilder builder = new StringBuilder();
        String lineBuffer = "";

        try
        {
            while (null != (lineBuffer = buf.readLine()))
            {
                builder.append(lineBuffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        getController().appendColorVariXml(builder);

    }

    /**
     * Same pattern as loadColorVariationJson for Effect.json, appending to the controller's effect
     * data.
     */
    private void loadEffectJson()
    {
        InputStream instream = null;
        FileInputStream fIstream = null;
        InputStreamReader ins = null;

        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "Effect" + "/" + "Effect.json");
            fIstream = new FileInputStream(file);
            instream = fIstream;
        }
        catch (FileNotFoundException e1)
        {
            AssetManager am = this.getResources()
                .getAssets();
            try
            {
                instream = am.open("Effect.json");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        ins = new InputStreamReader(instream);

        BufferedReader buf = new BufferedReader(ins);
        StringBuilder builder = new StringBuilder();
        String lineBuffer = "";

        try
        {
            while (null != (lineBuffer = buf.readLine()))
            {
                builder.append(lineBuffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        getController().appendEffectXml(builder);

    }

    /**
     * Offline, the effect stage uses only the saved or bundled Effect.json.
     */
    private void checkEffect()
    {
        if (this.networkAvailable == false)
        {
            this.loadEffectFromAssets();
        }
        else
        {
            this.checkEffectVersion();
        }
    }

    /**
     * Downloads when the stored effect version is lower than the one listed in basic info.
     */
    private void checkEffectVersion()
    {
        int newVersion = ((EffectVersionEntry) getController().getBasicInfo()
            .getEffectInfo()
            .get("EffectVersion")).getVersion();
        if (getController().getEffectJsonVersion() < newVersion)
        {
            this.downloadEffect();
        }
        else
        {
            this.loadEffectFromAssets();
        }
    }

    /**
     * Effects are a single JSON file, so this download needs no unzip step.
     */
    private void downloadEffect()
    {
        File files = this.getFilesDir();
        File dir = new File(files.getAbsolutePath() + "/" + "Effect");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File file = new File(dir, "Effect.json");

        String url = getController().getServerUrl() + "smartphone_app/common/btapp/" + "Effect" + "/" + "Effect.json";
        this.effectDownloader = new ColorVariationDownloader(url, file);
        this.effectDownloader.setResultCallback(new SplashPlaybackCallback(this));
        this.effectDownloader.execute(new String[0]);

        // Progress
        this.showDialog(0);
        this.progressHandler.dialog = this.progressDialog;
        this.progressHandler.task = this.effectDownloader;
        if ((this.progressDialog != null) && (this.effectDownloader != null))
        {
            this.progressDialog.setProgress(0);
            this.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Stores the listed effect version before reading the file, applies the current settings and
     * continues with product selection.
     */
    final void loadEffect()
    {
        int version = ((EffectVersionEntry) getController().getBasicInfo()
            .getEffectInfo()
            .get("EffectVersion")).getVersion();
        getController().setEffectJsonVersion(version);
        this.loadEffectJson();

        this.applyRegionConfig();

        this.checkSelectProduct();
    }

    /**
     * Copies the bundled Effect/Effect.json into files/Effect only when no saved copy exists, then
     * always reads the saved copy.
     */
    final void loadEffectFromAssets()
    {
        InputStream instream = null;
        FileOutputStream outStream = null;
        File dir = new File(getFilesDir(), "Effect");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File jsonfile = new File(dir, "Effect.json");
        // An existing Effect.json, downloaded or copied earlier, is kept as is.
        if (!jsonfile.exists())
        {
            AssetManager am = this.getResources()
                .getAssets();
            try
            {
                instream = am.open("Effect/Effect.json");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                jsonfile = new File(dir, "Effect.json");
                outStream = new FileOutputStream(jsonfile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            byte[] b = new byte[1024];
            int numread = 0;

            try
            {
                while (-1 != (numread = instream.read(b)))
                {
                    try
                    {
                        outStream.write(b, 0, numread);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        FileInputStream fIstream = null;
        // There is no asset fallback here, because the copy step above is what makes the saved
        // file exist.
        try
        {
            File file = new File(getFilesDir().getAbsolutePath() + "/" + "Effect" + "/" + "Effect.json");
            fIstream = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
        }
        InputStreamReader ins = new InputStreamReader(fIstream);
        BufferedReader buf = new BufferedReader(ins);
        StringBuilder builder = new StringBuilder();
        String lineBuffer = "";

        try
        {
            while (null != (lineBuffer = buf.readLine()))
            {
                builder.append(lineBuffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        getController().appendEffectXml(builder);

        this.applyRegionConfig();

        this.checkSelectProduct();
    }

    /**
     * Applies the effect parameters for the selected mode and the sleep-timer setting, once effect
     * data has been loaded.
     */
    private void applyRegionConfig()
    {
        BTAppApplication app = (BTAppApplication) this.getApplication();

        String selectedmode = getController().getSelectedEffectName();
        String productCode = getController().getConnectProduct();

        // 選択中のモードに応じた設定を適用する
        BitmapUtils.applyEffect(app,
            selectedmode.compareTo("Custom1") == 0 ? getController().getCustom1EffectParam()
                : selectedmode.compareTo("Custom2") == 0 ? getController().getCustom2EffectParam()
                    : selectedmode.compareTo("Manual") == 0 ? getController().getManualEffectParam()
                        : BitmapUtils.getEffectMemory(productCode));

        // スリープタイマーのフェードアウト設定を適用する
        app.setScanEnabled(getController().isSleepTimerFadeout());
    }

    /**
     * Offline, the product-selection stage uses only saved or bundled data.
     */
    private void checkSelectProduct()
    {
        if (this.networkAvailable == false)
        {
            this.copySelectProductFromAssets();
        }
        else
        {
            this.checkSelectProductVersion();
        }
    }

    /**
     * Downloads when the stored product-selection version is lower than the one listed in basic
     * info.
     */
    private void checkSelectProductVersion()
    {
        int newVersion = ((SelectProductVersionEntry) getController().getBasicInfo()
            .getSelectProductInfo()
            .get("SelectProductVersion")).getVersion();
        if (getController().getSelectProductVersion() < newVersion)
        {
            this.downloadSelectProduct();
        }
        else
        {
            this.copySelectProductFromAssets();
        }
    }

    /**
     * Downloads the product-selection archive from the chosen server into files/SelectProduct,
     * with the progress dialog shown.
     */
    private void downloadSelectProduct()
    {
        File files = this.getFilesDir();
        File dir = new File(files.getAbsolutePath() + "/" + "SelectProduct");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File file = new File(dir, "SelectProduct.zip");

        String url = getController().getServerUrl() + "smartphone_app/common/btapp/" + "SelectProduct" + "/"
            + "SelectProduct.zip";
        this.selectProductDownloader = new ColorVariationDownloader(url, file);
        this.selectProductDownloader.setResultCallback(new SplashLoginCallback(this));
        this.selectProductDownloader.execute(new String[0]);

        // Progress
        this.showDialog(0);
        this.progressHandler.dialog = this.progressDialog;
        this.progressHandler.task = this.selectProductDownloader;
        if ((this.progressDialog != null) && (this.selectProductDownloader != null))
        {
            this.progressDialog.setProgress(0);
            this.progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Last download stage: unpacks the archive, records the version only on success and leaves the
     * splash screen.
     */
    final void extractSelectProduct()
    {
        int version = ((SelectProductVersionEntry) getController().getBasicInfo()
            .getSelectProductInfo()
            .get("SelectProductVersion")).getVersion();

        this.unzip(getFilesDir().getAbsolutePath() + "/" + "SelectProduct" + "/" + "SelectProduct.zip",
            "/SelectProduct/");
        if (!this.unzipFailed)
        {
            getController().setSelectProductVersion(version);
        }

        this.startNextActivity();
    }

    /**
     * Copies and unpacks the bundled archive only if none exists yet in files/SelectProduct, then
     * leaves the splash screen.
     */
    final void copySelectProductFromAssets()
    {
        File files = this.getFilesDir();
        InputStream instream = null;
        FileOutputStream outStream = null;
        File dir = new File(files, "SelectProduct");
        if (!dir.exists())
        {
            dir.mkdir();
        }
        File zipfile = new File(dir, "SelectProduct.zip");
        if (!zipfile.exists())
        {
            AssetManager am = this.getResources()
                .getAssets();
            try
            {
                instream = am.open("SelectProduct/SelectProduct.zip");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                zipfile = new File(dir, "SelectProduct.zip");
                outStream = new FileOutputStream(zipfile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            byte[] b = new byte[1024];
            int numread = 0;

            try
            {
                while (-1 != (numread = instream.read(b)))
                {
                    try
                    {
                        outStream.write(b, 0, numread);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            this.unzip(getFilesDir().getAbsolutePath() + "/" + "SelectProduct" + "/" + "SelectProduct.zip",
                "/SelectProduct/");

        }

        this.startNextActivity();
    }

    /**
     * Ends the chain by choosing the next screen: an empty connected-product code opens the
     * warning screen, and any other value opens the portal.
     */
    private void startNextActivity()
    {
        String productCode = getController().getConnectProduct();
        if (productCode.equals(""))
        {
            this.startActivity(new Intent(this, ConnectProductWarningActivity.class));
            // finish removes the splash screen, so going back does not return to it.
            this.finish();
        }
        else
        {
            this.startActivity(new Intent(this, PortalActivity.class));
            this.finish();
        }
    }

    /**
     * Unpacks every entry into files dir + destPath, keeping only each entry's file name, so
     * "img/a.png" and "a.png" both become destPath + "a.png" and the later one overwrites the
     * earlier.
     */
    private void unzip(String zipPath, String destPath)
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // The flag is reset on every call, so it reflects only the most recent unzip.
        this.unzipFailed = false;
        try
        {
            inputStream = new FileInputStream(zipPath);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((zipEntry = zipInputStream.getNextEntry()) != null)
            {
                // Entries are written flat into destPath by file name only
                File unzipFile = new File(zipEntry.getName());
                // The destination folder must already exist; otherwise FileOutputStream throws
                // FileNotFoundException, which sets unzipFailed.
                outputStream = new BufferedOutputStream(
                    new FileOutputStream(getFilesDir().getAbsolutePath() + destPath + unzipFile.getName()));
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = zipInputStream.read(buffer)) != -1)
                {
                    outputStream.write(buffer, 0, len);
                }
                // Each entry's output is closed before the next entry is opened, so all data
                // written so far reaches the file.
                zipInputStream.closeEntry();
                outputStream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            // An exception stops the loop, so entries unpacked before the failure stay on disk
            // while unzipFailed tells the caller not to record the new version.
            this.unzipFailed = true;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            this.unzipFailed = true;
            e.printStackTrace();
        }
    }
}
