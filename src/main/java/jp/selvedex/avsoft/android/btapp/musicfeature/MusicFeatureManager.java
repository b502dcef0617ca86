/*
 * Manages analysis of tracks from the media provider. The constructor starts a "MusicFeature"
 * HandlerThread and builds the state and progress handlers on its looper. It then creates the
 * Analyzer, links it both ways with the DecoderManager, and prepares the temp and output
 * directories. startAnalysis loads tracks whose analysis_state is 0, resets the counters and posts
 * code 2 to stateHandler. The notify methods post codes 3, 4 and 5 to the same handler.
 * fetchFeatureData posts track metadata as XML over HTTP and reads feature bytes back.
 * sendTrackResult packs a TrackInfo into a Bundle for resultHandler. The package-private fields
 * hold the run state that the handlers read.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;
import jp.selvedex.avsoft.android.btapp.player.DecoderManager;

/**
 * MusicFeature管理クラス:音楽フォルダの未解析楽曲に対して解析処理をかける。
 */
public class MusicFeatureManager {

    /**
     * 楽曲の解析結果取得用のMusicSphereサーバ通信プロトコルバージョン
     */
    private static final String PROTOCOL_VERSION_FOR_ANALYSIS = "2.8";

    /**
     * MusicSphere接続TimeOut時間(msec)
     */
    private static final int MUSICSPHERE_TIMEOUT = 5000;

    /**
     * Context格納
     */
    private Context context = null;

    /**
     * Receives messages from sendClientMessage. When it is null, those messages are dropped.
     */
    private Handler clientHandler = null;

    /**
     * 解析結果の格納先Handler
     */
    private Handler resultHandler = null;

    /**
     * 解析処理状態取得Handler
     */
    private StateHandler stateHandler = null;

    /**
     * 進捗情報Handler
     */
    private ProgressHandler progressHandler = null;

    /**
     * この機能の状態
     */
    private int state = 0;

    /**
     * 解析用object
     */
    Analyzer analyzer = null;

    /**
     * The same instance is given to the Analyzer, and the Analyzer is registered back on it.
     */
    DecoderManager decoder = null;

    int counter = 0;

    /**
     * 解析用一時フォルダ
     */
    private File tempDir = null;

    /**
     * 音楽特徴データ保存フォルダ
     */
    File mifoDir = null;

    byte[] audioBuffer;

    /**
     * 解析待ち保存用リスト
     */
    ArrayList pendingTracks = null;

    /**
     * Reset to 0 by startAnalysis together with the counts.
     */
    int currentIndex;

    /**
     * Set to the number of pending tracks when startAnalysis runs.
     */
    int totalCount;

    int doneCount;

    int failedCount;

    /**
     * ProgressHandler reads this for codes 1 and 4, so it must be non-null before those codes
     * arrive.
     */
    TrackInfo currentTrack = null;

    /**
     * コンストラクタ
     */
    public MusicFeatureManager(Context context, Handler handler, Handler resultHandler,
            DecoderManager decoderManager) {
        this.context = context;
        this.clientHandler = handler;
        this.resultHandler = resultHandler;

        // Both handlers share this thread's looper, so their messages are processed one at a time
        // in queue order.
        HandlerThread handlerThread = new HandlerThread("MusicFeature");
        handlerThread.start();

        stateHandler = new StateHandler(this, handlerThread.getLooper());
        progressHandler = new ProgressHandler(this, handlerThread.getLooper());

        analyzer = new Analyzer(stateHandler, progressHandler);

        decoder = decoderManager;
        // Both links must exist before prepareDirectories runs, because Analyzer.setDirectories
        // calls setTempDir on the decoder.
        analyzer.setDecoderObj(decoder);
        decoder.setAnalyzer(analyzer);

        prepareDirectories();
    }

    /**
     * MusicSphereから特徴量を取得.
     * 
     * @param track MusicFeatureのTrackInfo型
     * @param mfdData 音楽特徴量バイトデータ
     * @return int 取得状態 (0:成功 -1:不正データ -2:データなし -3:失敗)
     */
    final int fetchFeatureData(TrackInfo track, byte[] mfdData) {
        // Stays -3 unless a response is parsed. An invalid track or a lack of network returns -3
        // without sending any request.
        int result = -3;
        boolean isTrackValid = isTrackValid(track);
        if (!isTrackValid) {
            MusicFeatureLog.log("\u691c\u7d22\u6761\u4ef6\u4e0d\u8db3");
            return result;
        }
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!isNetworkConnected) {
            MusicFeatureLog.log("\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u975e\u63a5\u7d9a\u4e2d");
            return result;
        }

        URL url = null;
        DataOutputStream output = null;
        DataInputStream input = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // The system property "btapp.melody.search.url" points the search elsewhere (a
            // stand-in on this machine); without it the search host is used.
            url = new URL(System.getProperty("btapp.melody.search.url", "https://search.example/melody/search"));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Limits only the connect phase to 5000 ms.
            httpURLConnection.setConnectTimeout(MUSICSPHERE_TIMEOUT);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "MusicSphere/WIN");
            httpURLConnection.setRequestProperty("Content-Type", "text/xml");

            // Title, artist and album are XML-escaped, and a null value throws inside escapeXml,
            // which is caught and returned as -3. Duration is in milliseconds and sent as whole
            // seconds, so 245300 becomes "245".
            StringBuffer paramSb = new StringBuffer();
            paramSb
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><version>")
                .append(PROTOCOL_VERSION_FOR_ANALYSIS)
                .append("</version><area-code>020</area-code><track-info><track><song-title>")
                .append(escapeXml(track.getTitle()))
                .append("</song-title><artist-name>")
                .append(escapeXml(track.getArtist()))
                .append("</artist-name><album-title>")
                .append(escapeXml(track.getAlbum()))
                .append("</album-title><time>")
                .append(escapeXml(String.valueOf(track.getDuration() / 1000L)))
                .append("</time><source>1</source></track></track-info></root>");
            output = new DataOutputStream(httpURLConnection.getOutputStream());
            output.write(paramSb.toString().getBytes("UTF-8"));
            output.flush();

            // The response is read as two status bytes, then two existence bytes of which only the
            // second is tested, then exactly mfdData.length bytes. If the stream ends early,
            // readFully throws EOFException, which gives -3.
            input = new DataInputStream(httpURLConnection.getInputStream());
            byte[] r = new byte[2];
            input.read(r);
            if ((r[0] == 0x30) && (r[1] == 0x30)) {
                MusicFeatureLog.log("\u901a\u4fe1\u6210\u529f");
                byte[] existence = new byte[2];
                input.read(existence);
                if ((existence[1]) > 0) {
                    MusicFeatureLog.log("\u30c7\u30fc\u30bf\u3042\u308a");
                    input.readFully(mfdData);
                    // Requires mfdData to be at least 3 bytes long. A shorter array throws
                    // ArrayIndexOutOfBoundsException, which is caught and gives -3. A mismatch in
                    // the first three bytes gives -1.
                    if (mfdData[0] == 0x50 && mfdData[1] == 0x46 && mfdData[2] == 0x44) {
                        result = 0;
                    } else {
                        MusicFeatureLog.log("\u4e0d\u6b63\u30c7\u30fc\u30bf");
                        result = -1;
                    }
                } else {
                    // 特徴量データなし
                    MusicFeatureLog.log("\u30c7\u30fc\u30bf\u306a\u3057");
                    result = -2;
                }
            } else {
                // An unexpected status leaves result at -3.
                MusicFeatureLog.log("\u901a\u4fe1\u5931\u6557");
            }
        } catch (Exception e) {
            MusicFeatureLog.log("\u4f8b\u5916\u767a\u751f");
            e.printStackTrace();
            result = -3;
        } finally {
            // The connection is disconnected and then each stream is closed, each inside its own
            // try, so one failure does not skip the rest.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 解析要求送信.
     * 
     * @param tid トラックID
     * @return void
     */
    private void sendAnalyzeRequest(int tid) {
        // Posts code 1 to the state handler, with the track id in arg1.
        Message msg = stateHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = tid;
        stateHandler.sendMessage(msg);
    }

    /**
     * クライアントへ送信.
     * 
     * @param message int
     * @param code int
     * @param status int
     * @param data Object
     * @return void
     */
    final void sendClientMessage(int message, int code, int status, Object data) {
        if (clientHandler != null) {
            Message msg = clientHandler.obtainMessage();
            msg.what = message;
            msg.arg1 = code;
            msg.arg2 = status;
            msg.obj = data;
            clientHandler.sendMessage(msg);
        }
    }

    /**
     * ResultHandler.
     * 
     * @param track Result
     * @return void
     */
    void sendTrackResult(TrackInfo track) {
        // When analysis_state is 0 or below, only id, data and analysis_state are sent.
        track.dump();
        if (resultHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", track.getId());
            bundle.putString("data", track.getData());
            bundle.putLong("analysis_state", track.getAnalysisState());
            if (track.getAnalysisState() > 0) {
                bundle.putLong("offset_level", track.getOffsetLevel());
                bundle.putDouble("amplitude_ratio", track.getAmplitudeRatio());
                bundle.putDouble("bpm", track.getBpm());
                bundle.putLong("speed_score", track.getSpeedScore());
                bundle.putLong("dance_genre", track.getDanceGenre());
                bundle.putDouble("alc_coefficient", track.getAlcCoefficient());
                bundle.putString("analysis_file", track.getAnalysisFile());
                // Bits 8 to 15 give the feeling level, and bits 0 to 4 of the low byte are
                // separate flags. For example, 0x0305 gives feeling=3, feel_bright=1 (0x01),
                // feel_groomy=1 (0x04), and 0 for the other three flags.
                long waveFeeling = (track.getFeeling() >> 8) & 0xff;
                long featureFeeling = track.getFeeling() & 0xff;
                bundle.putLong("feeling", waveFeeling);
                if ((featureFeeling & 0x01) == 0x01) {
                    bundle.putLong("feel_bright", 1);
                } else {
                    bundle.putLong("feel_bright", 0);
                }
                if ((featureFeeling & 0x02) == 0x02) {
                    bundle.putLong("feel_energetic", 1);
                } else {
                    bundle.putLong("feel_energetic", 0);
                }
                if ((featureFeeling & 0x04) == 0x04) {
                    bundle.putLong("feel_groomy", 1);
                } else {
                    bundle.putLong("feel_groomy", 0);
                }
                if ((featureFeeling & 0x08) == 0x08) {
                    bundle.putLong("feel_relaxing", 1);
                } else {
                    bundle.putLong("feel_relaxing", 0);
                }
                if ((featureFeeling & 0x10) == 0x10) {
                    bundle.putLong("feel_calm", 1);
                } else {
                    bundle.putLong("feel_calm", 0);
                }
            }

            Message msg = resultHandler.obtainMessage();
            // The Bundle is sent as obj of a message with what=1.
            msg.what = 1;
            msg.obj = bundle;
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * Android端末からネットワーク接続状況取得.
     * 
     * @param context Context
     * @return boolean ネットワーク接続状況
     */
    private boolean isNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means false.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            ret = connectivityManager.getActiveNetworkInfo().isConnected();
        }
        return ret;
    }

    /**
     * ContentProviderからファイルパスに該当するトラック情報を取得.
     * 
     * @param filePath ファイルパス
     * @return Track
     */
    TrackInfo findTrack(String filePath) {
        // Returns an empty TrackInfo when the cursor is null or has no row. Only the first
        // matching row is used.
        TrackInfo track = new TrackInfo();
        Uri baseUri = AudioMediaContract.mediaUri;
        String[] cols =
                new String[] {"_id", //
                    "_data", //
                    "title", //
                    "artist", //
                    "album", //
                    "duration", //
                    "analysis_state", //
                    "analysis_file"};//
        String[] args = new String[] {filePath};
        // The path is bound as a selection argument, so its characters need no quoting.
        Cursor cursor =
                context.getContentResolver().query(baseUri,
                    cols,
                    "_data=?",
                    args,
                    null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_id");
                int id = cursor.getInt(index);
                track.setId(id);
                index = cursor.getColumnIndex("_data");
                String path = cursor.getString(index);
                track.setData(path);
                index = cursor.getColumnIndex("title");
                String title = cursor.getString(index);
                track.setTitle(title);
                index = cursor.getColumnIndex("artist");
                String artist = cursor.getString(index);
                track.setArtist(artist);
                index = cursor.getColumnIndex("album");
                String album = cursor.getString(index);
                track.setAlbum(album);
                index = cursor.getColumnIndex("duration");
                int duration = cursor.getInt(index);
                track.setDuration(duration);
                index = cursor.getColumnIndex("analysis_state");
                int analysisState = cursor.getInt(index);
                track.setAnalysisState(analysisState);
                index = cursor.getColumnIndex("analysis_file");
                String analysisFile = cursor.getString(index);
                track.setAnalysisFile(analysisFile);
            }
            cursor.close();
        }
        return track;
    }

    /**
     * MusicFeatureの状態を変更.
     * 
     * @param aState 機能の状態
     */
    synchronized void setState(int aState) {
        // Synchronized with getState on this instance, because state is read and written from
        // different threads.
        state = aState;
    }

    /**
     * Every check is applied: each text field must be non-null and not "<unknown>", and duration
     * must be non-zero.
     */
    private boolean isTrackValid(TrackInfo track) {
        boolean ret = true;
        if (track.getTitle() == null || track.getTitle().equals("<unknown>")) {
            ret = false;
        }
        if (track.getArtist() == null || track.getArtist().equals("<unknown>")) {
            ret = false;
        }
        if (track.getAlbum() == null || track.getAlbum().equals("<unknown>")) {
            ret = false;
        }
        if (track.getDuration() == 0) {
            ret = false;
        }

        return ret;
    }

    /**
     * MusicFeatureの状態を取得.
     * 
     * @return MusicFeatureの状態
     */
    final synchronized int getState() {
        return state;
    }

    /**
     * 特殊文字のXML変換.
     * 
     * @return String
     */
    private String escapeXml(String param) {
        // "&" must be replaced first. Otherwise later entities would be escaped again, e.g. "<" to
        // "&lt;" to "&amp;lt;". A null param throws.
        param = param.replace("&", "&amp;");
        param = param.replace(">", "&gt;");
        param = param.replace("<", "&lt;");
        param = param.replace("'", "&apos;");
        param = param.replace("\"", "&quot;");
        return param;
    }

    private void prepareDirectories() {
        // Both directories sit under the app's external files directory. If a plain file occupies
        // either path, it is deleted and a directory is created in its place.
        tempDir = new File(context.getExternalFilesDir(null), "temp");
        if (tempDir.exists()) {
            if (!tempDir.isDirectory()) {
                tempDir.delete();
                tempDir.mkdirs();
            }
        } else {
            tempDir.mkdirs();
        }
        mifoDir = new File(context.getExternalFilesDir(null), "mifos");
        if (mifoDir.exists()) {
            if (!mifoDir.isDirectory()) {
                mifoDir.delete();
                mifoDir.mkdirs();
            }
        } else {
            mifoDir.mkdirs();
        }

        // Also hands the temp path on to the decoder through Analyzer.
        analyzer.setDirectories(tempDir.getPath(), mifoDir.getPath());
    }

    /**
     * Returns a raw list of TrackInfo, sorted by title. Unlike findTrack, it does not read
     * analysis_file.
     */
    ArrayList loadPendingTracks() {
        ArrayList tracks = new ArrayList();
        Uri baseUri = AudioMediaContract.mediaUri;
        String[] cols =
                new String[] {"_id", //
                    "_data", //
                    "title", //
                    "artist", //
                    "album", //
                    "duration", //
                    "analysis_state"};//
        String clause = "analysis_state=0";
        Cursor cursor =
                context.getContentResolver().query(baseUri,
                    cols,
                    clause,
                    null,
                    "title");
        if (cursor != null) {
            MusicFeatureLog.log(cursor.getCount() + " rows in the cursor");
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    TrackInfo track = new TrackInfo();
                    int index = cursor.getColumnIndex("_id");
                    int id = cursor.getInt(index);
                    track.setId(id);
                    index = cursor.getColumnIndex("_data");
                    String path = cursor.getString(index);
                    track.setData(path);
                    index = cursor.getColumnIndex("title");
                    String title = cursor.getString(index);
                    track.setTitle(title);
                    index = cursor.getColumnIndex("artist");
                    String artist = cursor.getString(index);
                    track.setArtist(artist);
                    index = cursor.getColumnIndex("album");
                    String album = cursor.getString(index);
                    track.setAlbum(album);
                    index = cursor.getColumnIndex("duration");
                    int duration = cursor.getInt(index);
                    track.setDuration(duration);
                    index = cursor.getColumnIndex("analysis_state");
                    int analysisState = cursor.getInt(index);
                    track.setAnalysisState(analysisState);
                    tracks.add(track);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return tracks;
    }

    /**
     * Always resets the counters. An empty list only logs, and nothing is posted to stateHandler.
     */
    public void startAnalysis() {
        currentIndex = 0;
        pendingTracks = loadPendingTracks();
        totalCount = pendingTracks.size();
        doneCount = 0;
        failedCount = 0;
        if (totalCount == 0) {
            MusicFeatureLog.log("\u5168\u66f2\u89e3\u6790\u6e08");
        } else {
            stateHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Posts code 4 to the state handler, with the saved file name in obj.
     */
    public void notifySaved(String mfdFileName) {
        Message msg = stateHandler.obtainMessage();
        msg.what = 4;
        msg.obj = mfdFileName;
        stateHandler.sendMessage(msg);
    }

    public void notifyFailed() {
        stateHandler.sendEmptyMessage(3);
    }

    public void notifyDone() {
        stateHandler.sendEmptyMessage(5);
    }
}
