/*
 * Handles native analysis events on the looper that Analyzer picked, turning them into decoder
 * control and progress or state messages through its owner. FAILED and SAVEEND both end native
 * analysis, mark the decoder stopped, clear owner.mDecoderId and report completion as progress
 * code 5 and state message 9. FAILED does this only while an analysis is active, while SAVEEND
 * always does it. handleMessage is synchronized on the handler instance.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * EventHandler
 */
class AnalyzerEventHandler extends Handler {

    /**
     * Object
     */
    private Analyzer analyzer; // Analyzerクラスからのコンテキストの受け取り
    /**
     * The only Analyzer reference the switch reads. The shown constructor call passes the same
     * object for both parameters.
     */
    final Analyzer owner;

    /**
     * Constructor
     */
    public AnalyzerEventHandler(Analyzer owner, Analyzer mp, Looper looper) {
        super(looper);
        this.owner = owner;
        this.analyzer = mp;
    }

    /**
     * handleMessage
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // ANALYZE_READY:
                AnalyzerLog.logDebug("READY"
                        + ": mDecoderId="+owner.mDecoderId);
                break;
            case 1: // ANALYZE_GETBUFF:
                // Marks the decoder active for the current id so it starts supplying buffers.
                owner.mDecoder.setDecodeActive(owner.mDecoderId, true);
                break;
            case 2: // ANALYZE_SUCCESS:
                AnalyzerLog.logDebug("SUCCESS");
                // Success is reported as progress code 6 with 100 as the percentage.
                owner.sendProgressMessage(6, 0, 100);
                break;
            case 3: // ANALYZE_FAILED:
                // Logs the negated code, so arg2=-5 logs "FAILED: 5". arg1 is the native id to
                // end, and arg2 is forwarded unchanged as the state-message code with result -1.
                AnalyzerLog.logInfo("FAILED: "+ -msg.arg2);
                if(owner.mDecoderId!=0){
                    owner.endPcmAnalyze(msg.arg1);
                    owner.mDecoder.setDecodeStopped(owner.mDecoderId, true);
                    owner.mDecoderId=0;
                    owner.sendProgressMessage(5, -1, 0);
                    owner.sendEventMessage(9,-1,msg.arg2);
                }
                break;
            case 4: // ANALYZE_SAVEEND:
                AnalyzerLog.logDebug("SAVED");
                // Unlike FAILED, this runs even when mDecoderId is already 0.
                owner.endPcmAnalyze(msg.arg1);
                owner.mDecoder.setDecodeStopped(owner.mDecoderId, true);
                owner.mDecoderId=0;
                owner.sendProgressMessage(5, 0, 0);
                owner.sendEventMessage(9,0,0);
                break;
            case 5: // ANALYZE_PERCENT:
                // Logs only at multiples of 10, but forwards every value. For example, 37 is
                // forwarded and not logged.
                if(msg.arg2 % 10 == 0){
                    AnalyzerLog.logDebug("ANALYZING[" + msg.arg1 + "]:"+msg.arg2+"%");
                }
                owner.sendProgressMessage(6, 0, msg.arg2);
                break;
            default:
                AnalyzerLog.logError("Unknown message type " + msg.what);
        }
    }
}
