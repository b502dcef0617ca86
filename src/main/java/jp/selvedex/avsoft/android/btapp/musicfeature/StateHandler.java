/*
 * Runs music feature analysis one track at a time on this handler's looper. A request by id, by
 * path or for all tracks sets the manager's state and its pending list. analyzeNext then takes the
 * track at currentIndex and either passes stored feature data to the analyzer or decodes the file
 * on slot 2. The end of each track arrives as message 9, which finishTrack turns into a database
 * write, a progress report and the next analyzeNext call. All run state (state, pendingTracks,
 * currentIndex, the counts, currentTrack, audioBuffer) lives in the manager, which this handler
 * reads and writes.
 */
package jp.selvedex.avsoft.android.btapp.musicfeature;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

import jp.selvedex.avsoft.android.btapp.player.DecodeTarget;

/**
 * Analysis state machine on the "MusicFeature" thread. Takes one track at a time: asks the melody
 * search for stored feature data first and decodes the track for the analyzer when there is none;
 * each end is written to the database through the manager and reported to the client.
 * Messages: 1 analyse the pending track with id arg1, 2 analyse all pending tracks, 3 stop,
 * 4 analyse the track whose path is obj, 5 cancel, 7 temporary decode result (arg1 0 or -1),
 * 9 end of one track's analysis (arg1 0 success, -1 failure, arg2 error code).
 */
final class StateHandler extends Handler {

    /** Decoder slot of the analysis; 0 and 1 are the player's. */
    static final int ANALYZER_SLOT = 2;

    /** Size of the music feature data the melody search sends back. */
    static final int MFD_SIZE = 1024;

    /** manager state: no analysis */
    static final int STATE_IDLE = 0;
    /** manager state: all pending tracks */
    static final int STATE_ALL = 1;
    /** manager state: one track */
    static final int STATE_SINGLE = 2;

    /**
     * Holds every piece of run state; this handler keeps none of its own.
     */
    final MusicFeatureManager manager;

    StateHandler(MusicFeatureManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 1曲解析要求(ID)
                // Only one run at a time: a request in any state but idle is dropped, not queued.
                if (manager.getState() != STATE_IDLE) {
                    MusicFeatureLog.log("busy: request of id " + msg.arg1 + " ignored");
                    break;
                }
                // Scans the pending list for the id; when no track matches, nothing starts and the
                // state stays idle.
                ArrayList tracks = manager.loadPendingTracks();
                for (Object each : tracks) {
                    TrackInfo track = (TrackInfo) each;
                    if (track.getId() == msg.arg1) {
                        startSingle(track);
                        break;
                    }
                }
                break;
            case 2: // 全曲解析開始
                if (manager.getState() != STATE_IDLE) {
                    MusicFeatureLog.log("busy: start of all ignored");
                    break;
                }
                // The all-tracks run sets the state and resets counter, then analyzeNext works
                // from pendingTracks and currentIndex as they stand.
                manager.setState(STATE_ALL);
                manager.counter = 0;
                analyzeNext();
                break;
            case 4: // 1曲解析要求(パス)
                if (manager.getState() != STATE_IDLE) {
                    MusicFeatureLog.log("busy: request of " + msg.obj + " ignored");
                    break;
                }
                TrackInfo track = manager.findTrack((String) msg.obj);
                // An id of 0 or below means the path has no row. Any non-zero analysis state means
                // the track was already analysed (above 0) or already failed (below 0), so both
                // cases are skipped.
                if (track.getId() <= 0 || track.getAnalysisState() != 0) {
                    MusicFeatureLog.log("not to analyse: " + msg.obj);
                    break;
                }
                startSingle(track);
                break;
            case 3: // 解析停止
            case 5: // 解析中止
                if (manager.getState() == STATE_IDLE) {
                    break;
                }
                // The analysis slot is stopped and currentTrack cleared with the state set to
                // idle, so a late message 9 is dropped by the guard in case 9.
                manager.analyzer.analyzeForceStop(ANALYZER_SLOT);
                manager.pendingTracks = new ArrayList();
                manager.currentTrack = null;
                manager.setState(STATE_IDLE);
                // arg1 -1 on message 5 reports an unsuccessful end, the same code analyzeNext
                // sends when a run ends with failures.
                manager.sendClientMessage(5, -1, 0, null);
                break;
            case 7: // 一時デコード結果
                MusicFeatureLog.log("temp decode " + (msg.arg1 == 0 ? "done" : "continues"));
                break;
            case 9: // 1曲解析終了
                if (manager.getState() == STATE_IDLE || manager.currentTrack == null) {
                    break;
                }
                // arg1 0 is success; arg2 is used only in the failure log.
                finishTrack(msg.arg1 == 0, msg.arg2);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the one track a single-entry run; with totalCount 1 the progress in finishTrack
     * reaches 1 * 100 / 1 = 100 after this track.
     */
    private void startSingle(TrackInfo track) {
        manager.setState(STATE_SINGLE);
        manager.pendingTracks = new ArrayList();
        manager.pendingTracks.add(track);
        manager.currentIndex = 0;
        manager.totalCount = 1;
        manager.doneCount = 0;
        manager.failedCount = 0;
        manager.counter = 0;
        analyzeNext();
    }

    /**
     * Starts the track at currentIndex, or ends the run when none is left.
     */
    private void analyzeNext() {
        // Ends the run when the list is used up or absent. Message 5 carries arg1 0 only when no
        // track failed; for example 3 done and 1 failed sends -1.
        if (manager.pendingTracks == null || manager.currentIndex >= manager.pendingTracks.size()) {
            MusicFeatureLog.log("analysis end: " + manager.doneCount + " done, " + manager.failedCount + " failed");
            manager.currentTrack = null;
            manager.setState(STATE_IDLE);
            manager.sendClientMessage(5, manager.failedCount == 0 ? 0 : -1, 0, null);
            return;
        }
        TrackInfo track = (TrackInfo) manager.pendingTracks.get(manager.currentIndex);
        manager.currentTrack = track;
        // Message 4 tells the client the path whose analysis is starting.
        manager.sendClientMessage(4, 0, 0, track.getData());

        // The analyzer's events for this track stop the analysis slot, never a player slot.
        manager.analyzer.setDecodeId(ANALYZER_SLOT);

        // A fresh 1024-byte buffer per track for fetchFeatureData to fill; a result of 0 means
        // stored data was found and decoding is skipped.
        manager.audioBuffer = new byte[MFD_SIZE];
        if (manager.fetchFeatureData(track, manager.audioBuffer) == 0) {
            MusicFeatureLog.log("feature data from the melody search: " + track.getData());
            // The analyzer gets the data under the file name without its last extension, e.g.
            // /music/a.b.mp3 gives a.b; the end of the track is then awaited as message 9.
            manager.analyzer.storeMusicFeatureData(manager.audioBuffer, baseName(track.getData()));
            return;
        }

        // Decodes into the analyzer on slot 2 from position 0; a negative result means decoding
        // could not start.
        int slot = manager.decoder.startDecode(DecodeTarget.Analyzer, ANALYZER_SLOT, track.getData(), 0);
        if (slot < 0) {
            MusicFeatureLog.log("cannot decode: " + track.getData());
            manager.analyzer.analyzeStop(ANALYZER_SLOT);
            // The failure is recorded here directly and the run moves on to the next track.
            finishTrack(false, 0);
        }
    }

    /**
     * Takes the analyzer's values on success, marks the track failed otherwise, writes it to the
     * database, reports the overall progress and goes on with the next track.
     */
    private void finishTrack(boolean success, int code) {
        // currentTrack is non-null here: case 9 checks it, and analyzeNext sets it before taking
        // either path.
        TrackInfo track = manager.currentTrack;
        Analyzer analyzer = manager.analyzer;
        if (success) {
            track.setBpm(analyzer.getBpm());
            track.setSpeedScore(analyzer.getSpeedScore());
            track.setOffsetLevel(analyzer.getMusicFeatureDataOffsetSample());
            track.setAmplitudeRatio(analyzer.getMusicFeatureDataAmplitudeRatio());
            track.setDanceGenre(analyzer.getMusicFeatureDanceGenre());
            track.setAlcCoefficient(analyzer.getMusicFeatureDataVolumeFactor());
            track.setFeeling(analyzer.getFeeling());
            track.setAnalysisFile(analyzer.getMusicFeatureDataFileName());
            track.setAnalysisState(1);
            manager.doneCount++;
        } else {
            MusicFeatureLog.log("analysis failed (" + code + "): " + track.getData());
            track.setAnalysisState(-1);
            manager.failedCount++;
        }
        manager.sendTrackResult(track);

        // Progress uses integer division, so with 3 tracks the second finished track reports 2 *
        // 100 / 3 = 66.
        manager.counter++;
        manager.sendClientMessage(3, 0, manager.counter * 100 / manager.totalCount, null);

        // Advancing the index before analyzeNext means each track is finished once; consecutive
        // decode failures recurse through analyzeNext and finishTrack.
        manager.currentIndex++;
        analyzeNext();
    }

    /**
     * Drops the directory and the last extension. A name starting with its only dot, such as
     * .hidden, and a name without a dot come back whole.
     */
    private static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
