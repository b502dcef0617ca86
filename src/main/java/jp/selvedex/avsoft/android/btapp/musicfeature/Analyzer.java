/*
 * Wraps a native music analysis library. The constructor registers a weak reference to this object
 * with native code. Native events come back through postEventFromNative and are reposted to an
 * AnalyzerEventHandler. That handler runs on the constructing thread's looper if it has one, and
 * on the main looper otherwise. Outgoing notifications go to the state and progress handlers
 * passed to the constructor. mDecoderId is the shared marker of an active analysis: a positive
 * value lets buffers through, and stopping resets it to 0. setDecoderObj must be called before
 * setDirectories, analyzeStop or analyzeForceStop, because each of these dereferences mDecoder.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import jp.selvedex.avsoft.android.btapp.player.DecoderManager;

public class Analyzer {
    /**
     * Suffix appended to the base name that native code returns, in getMusicFeatureDataFileName.
     */
    private static final String MFD_EXTENSION = ".mifo";
    
    /**
     * These values match the cases AnalyzerEventHandler switches on. tempDecodeStart and
     * tempDecodeEnd also send 1 and 2 as progress codes, which ProgressHandler turns into client
     * messages 1 and 2.
     */
    private static final int ANALYZE_READY = 0;
    private static final int ANALYZE_GETBUFF = 1;
    private static final int ANALYZE_SUCCESS = 2;
    private static final int ANALYZE_FAILED = 3;
    private static final int ANALYZE_SAVEEND = 4;
    private static final int ANALYZE_PERCENT = 5;

    static {
        // Runs once, when the class is initialised. If either library is missing, loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("MAL");
        System.loadLibrary("analyzer");
    }

    private final Object mLock;

    @SuppressWarnings({"unused"})
    private int mNativeContext;
    private AnalyzerEventHandler mEventHandler;

    private OnLoadCompleteListener mOnLoadCompleteListener;

    DecoderManager mDecoder = null;
    private Handler mStateHandler = null;
    private Handler mProgressHandler = null;
    /**
     * 0 means no analysis is active. setBuffer and getAnalyzeFlag only act when the value is
     * positive, and the stop paths reset it to 0.
     */
    int mDecoderId;

    /**
     * Constructor
     */
    public Analyzer(Handler stateHandler, Handler progressHandler) {
        mStateHandler = stateHandler;
        mProgressHandler = progressHandler;

        /* Native setup requires a weak reference to our object.
         */
        if (native_setup(new WeakReference<Analyzer>(this)) != 0) {
            throw new RuntimeException("Native setup failed");
        }

        mLock = new Object();

        Looper looper;
        // Whichever looper is picked here decides the thread on which native events are handled.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new AnalyzerEventHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new AnalyzerEventHandler(this, this, looper);
        } else {
            mEventHandler = null;
        }
    }
    
    public void setDecoderObj(DecoderManager aDecoder){
        mDecoder=aDecoder;
    }
    
    /**
     * Returns 1 only for the active positive id. With mDecoderId=3, aId=3 gives 1 and aId=4 gives
     * 0. With mDecoderId=0, even aId=0 gives 0.
     */
    public int getAnalyzeFlag(int aId){
        if(mDecoderId>0 && mDecoderId==aId){
            return 1;
        }else{
            return 0;            
        }
    }

    public void setDecodeId(int aId){
        mDecoderId=aId;
    }
    
    /**
     * When no analysis is active, buffers are dropped without notice.
     */
    public void setBuffer(int aId, byte[] aBuf, int aSize, boolean aLast){
        if(mDecoderId > 0){
            setAudioBuffer(aId, aBuf, aSize, aLast);
        }
    }
    
    public int getSpeedScore(){
        return getCorrectedSpeedScore();
    }
    public double getBpm(){
        return getCorrectedBpm();
    }

    /**
     * For example, a native base name "abc" gives "abc.mifo".
     */
    public String getMusicFeatureDataFileName() {
        return getMfdFileNameWithoutExtension() + MFD_EXTENSION;
    }
    public int getMusicFeatureDataOffsetSample() {
        return getOffsetSample();
    }
    public double getMusicFeatureDataAmplitudeRatio() {
        return getAmplitudeRatio();
    }
    public double getMusicFeatureDataVolumeFactor(){
        return getVolumeFactor();
    }
    public int getMusicFeatureDanceGenre(){
        return getDanceGenre();
    }
    public double getAnalyzeTime(){
        return getAnalyzedTime();
    }
    
    public void tempDecodeStart(){
        sendProgressMessage(ANALYZE_GETBUFF, 0, 0);
    }
    /**
     * true maps to 0 and false to -1. The same value goes out both as progress code 2 and as state
     * message 7.
     */
    public void tempDecodeEnd(boolean result){
        int val=-1;
        if(result){
            val=0;
        }
        sendProgressMessage(ANALYZE_SUCCESS, val, 0);
        sendEventMessage(7, val, 0);
    }

    // channel count and bit depth are always passed as 2 and 16
    public void analyzePcm(int size,int type,int chnum,int bit_depth,int duration,String tempPath){
        analyzePcmData(size,type,2,16,duration,tempPath);
    }
    public void closeAnalyze(int id){
        endPcmAnalyze(id);
    }
    
    /**
     * Does nothing unless an analysis is active. The order matters: native analysis is ended
     * first, then the decoder is marked stopped, then the id is cleared so later setBuffer calls
     * are ignored.
     */
    public void analyzeStop(int id){
        if(mDecoderId!=0){
            endPcmAnalyze(id);
            mDecoder.setDecodeStopped(mDecoderId, true);
            mDecoderId=0;
        }
    }

    /**
     * Same steps as analyzeStop.
     */
    public void analyzeForceStop(int id){
        if(mDecoderId!=0){
            endPcmAnalyze(id);
            mDecoder.setDecodeStopped(mDecoderId, true);
            mDecoderId=0;
        }
    }
    
    /**
     * Gives the temp path to both native code and the decoder, so mDecoder must already be set.
     */
    public void setDirectories(String tempPath, String mfdPath) {
        AnalyzerLog.logDebug("TEMP_DIR=" + tempPath + ", MIFO_DIR=" + mfdPath);
        setDirectoryInfo(tempPath, mfdPath);
        mDecoder.setTempDir(tempPath);
    }

    public void storeMusicFeatureData(byte[] musicFeatureData, String mfdFileName) {
        storeMfd(musicFeatureData, mfdFileName);
    }

    /**
     * Drops the message when no state handler was given. arg1 carries the result and arg2 the
     * code.
     */
    final void sendEventMessage(int message, int result, int code) {
        if (mStateHandler != null) {
            Message msg = mStateHandler.obtainMessage();
            msg.what = message;
            msg.arg1 = result;
            msg.arg2 = code;
            mStateHandler.sendMessage(msg);
        }
    }
    /**
     * Same as sendEventMessage, but targets the progress handler.
     */
    final void sendProgressMessage(int message, int result, int code) {
        if (mProgressHandler != null) {
            Message msg = mProgressHandler.obtainMessage();
            msg.what = message;
            msg.arg1 = result;
            msg.arg2 = code;
            mProgressHandler.sendMessage(msg);
        }
    }
    
    /**
     * Called from native code with the WeakReference handed to native_setup. It returns quietly if
     * this Analyzer has been collected. Otherwise it moves the event onto the event handler's
     * thread instead of handling it on the native caller's thread.
     */
    private static void postEventFromNative(Object weakThiz, int what,
            int arg1, int arg2, Object obj) {
        Analyzer a = (Analyzer)((WeakReference)weakThiz).get();
        if (a == null) {
            return;
        }
        if (a.mEventHandler != null) {
            Message msg = a.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            a.mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Releases native resources when the object is garbage collected.
     */
    @Override
    protected void finalize() {
        release();
    }

    /**
     * The listener is written under mLock.
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        synchronized (mLock) {
            mOnLoadCompleteListener = listener;
        }
    }

    private final native int getOffsetSample();

    private final native double getAmplitudeRatio();

    private final native int getDanceGenre();

    private final native String getMfdFileNameWithoutExtension();

    private final native double getVolumeFactor();

    private final native void setDirectoryInfo(String mTEMP_DIR, String mMIFO_DIR);

    private final native void storeMfd( byte[] aBuf, String gnSessionID);
    
    public final native void release();
    
    private final native int native_setup(Object weak_this);

    private final native void analyzePcmData(int size,int type,int chnum,int bit_depth,int duration,String tempPath);

    final native void endPcmAnalyze(int id);
    
    private final native int getCorrectedSpeedScore();
    
    private final native double getCorrectedBpm();
    
    public final native int getFeeling();
    
    private final native double getAnalyzedTime();
    
    private final native void setAudioBuffer(int trackID, byte[] buf, int frameNum, boolean finish); //バッファ渡す用

}
