/*
 * Holds the player's overall status and the per-slot status of a four-slot player, and wires the
 * pieces that do the work. The constructor builds a DecoderManager, a native interface, a
 * PlaybackController and a SleepTimer, then a database thread and a music-feature manager whose
 * replies come back through the two Handler fields. Most public methods check the whole-player or
 * per-slot status before delegating to the controller; effect, volume and mute settings go
 * straight to the native interface. setPlayerStatus handles end of track by asking the controller
 * for the next index and telling the service to start it. currentTrackIndex remembers the last
 * index set here, so updateCurrentIndex reacts only to changes.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.dbms.DatabaseOperationThread;
import jp.selvedex.avsoft.android.btapp.musicfeature.MusicFeatureManager;

public class PlayerStatusManager {
    private final static String TAG = "PlayStatusManager";

    /**
     * Last playlist index started or set through this class. updateCurrentIndex compares it with
     * the controller's index to detect a change not yet acted on.
     */
    private int currentTrackIndex;

    // Current status of the application
    private PlaybackStatus playerStatus = PlaybackStatus.UNINITIALIZED;
    /**
     * One state per output slot, indexed 0 to 3 to match the 4 passed to DecoderManager and
     * PlayerNativeInterface. The constructor fills every entry with STOPPED, so reads never see
     * null after construction.
     */
    private PlayerState[] trackStatuses = new PlayerState[4];

    private DecoderState decoderStatus = DecoderState.UNINITIALIZED;
    private DecodeStatus[] decodeStatuses = new DecodeStatus[4];

    /**
     * Set only by setPlaylist; togglePlayback refuses to resume while it is 0.
     */
    private int playlistLength = 0;

    // Individual managers
    private DecoderManager decodeManager = null;
    private PlayerNativeInterface nativeInterface = null;
    private PlaybackController playbackController = null;
    PlayerService service = null;
    private DatabaseOperationThread databaseManager = null;
    private MusicFeatureManager musicFeatureManager = null;
    private SleepTimer sleepTimer = null;

    /**
     * Construction order matters. nativeInterface needs decodeManager, and decodeManager is then
     * pointed back at nativeInterface; playbackController and sleepTimer need both.
     * databaseHandler and musicFeatureHandler are field initializers, so they already exist here
     * even though they are declared last.
     */
    public PlayerStatusManager(PlayerService service) {
        this.service = service;

        decodeManager = new DecoderManager(4);
        if (decodeManager == null) {
            AppLog.error(TAG, "DecodeManager Object Creation Error!!");
        }

        nativeInterface = new PlayerNativeInterface(decodeManager, this, 4);
        if (nativeInterface == null) {
            AppLog.error(TAG, "PlayerNativeInterface Object Creation Error!!");
        }

        decodeManager.setNativeInterface(nativeInterface);

        playbackController = new PlaybackController(this, decodeManager);

        sleepTimer = new SleepTimer(playbackController, nativeInterface, this.service, this);

        // playerStatus starts as UNINITIALIZED, so this is a change and
        // service.onPlaybackStatusChanged(STOPPED) fires during construction; the service must
        // already accept that call.
        setPlayerStatus(PlaybackStatus.STOPPED);
        for (int i = 0; i < 4; i++) {
            setTrackStatus(i, PlayerState.STOPPED);
        }
        setDecoderStatus(DecoderState.STOPPED);
        for (int i = 0; i < 4; i++) {
            setDecodeStatus(i, DecodeStatus.STOPPED);
        }

        // Replies from the database thread arrive at databaseHandler. musicFeatureManager is built
        // after it because it needs the database thread's handler.
        databaseManager = new DatabaseOperationThread(this.service.getApplicationContext(), databaseHandler);
        musicFeatureManager = new MusicFeatureManager(this.service.getApplicationContext(), musicFeatureHandler,
                databaseManager.getHandler(), decodeManager);
        AppLog.debug("PlayStatusManager",
                "PlayerStatusManager\u30af\u30e9\u30b9\u306e\u30b3\u30f3\u30b9\u30c8\u30e9\u30af\u30bf\u3092\u629c\u3051\u307e\u3059.");
    }

    // <editor-fold defaultstate="collapsed" desc="Playback Control">

        public void extractMusicFeature(String path) {
            musicFeatureManager.notifySaved(path);
        }

        public void setEqualizer(byte[] equalizer) {
            nativeInterface.setEqualizer(equalizer);
        }

        public void setEqualizerPreset(int preset) {
            nativeInterface.setEqualizerPreset(preset);
        }

        /**
         * Set BASS effect value at the specified slot index
         * @param index Slot's index
         * @param value BASS level
         * @return true if successful, false otherwise
         */
        public boolean setBassEffect(int index, int value) {
            return nativeInterface.setBassEffect(index, value);
        }

        /**
         * Set BASS effect level
         * @param value BASS level
         * @return true if successful, false otherwise
         */
        public boolean setBassEffectLevel(int value) {
            // Fixed to index 0, the same index that setBassHpfFreq and getBassHpfFreq use.
            return nativeInterface.setBassEffect(0, value);
        }

        /**
         * Set BASS HPF frequency
         * @param freq HPF frequency
         */
        public void setBassHpfFreq(int freq) {
            nativeInterface.setBassHpfFreq(0, freq);
        }

        public void setBassValue(int index, byte[] bassValue) {
            nativeInterface.setBassValue(index, bassValue);
        }

        public void setBassMode(int mode) {
            nativeInterface.setBassMode(mode);
        }

        public void setAsrOnOff(boolean enableFlag) {
            nativeInterface.asrOnOff(enableFlag);
        }

        public void setAutoPlay(boolean fadeFlag) {
            // Stores the fade flag on the sleep timer; isPlaying reads the same flag back.
            sleepTimer.setFade(fadeFlag);
        }

        public void setEqOnOff(boolean eqOnOff) {
            nativeInterface.eqOnOff(eqOnOff);
        }

        public void setEcoMode(boolean eco) {
            nativeInterface.setEcoMode(eco);
        }

        /**
         * Only a slot that is PLAYING, PAUSED or fast-winding is stopped; any other state only
         * logs. position must be 0 to 3, as the array is indexed directly.
         */
        public void stopTrack(int position) {
            // Validate close operation
            switch (trackStatuses[position]) {
                case PLAYING:
                case PAUSED:
                case FASTFORWARDING:
                case FASTBACKWARDING:
                    break;
                default:
                    AppLog.error(TAG, "stop : Operation prohibited. [WHOLE] PlayerStatus = " + playerStatus);
                    return;
            }
            playbackController.stopSlot(position);
        }

        /**
         * Unlike seekTo, this also accepts STOPPED; both pass the value to the same controller
         * seek.
         */
        public void seekWithinTrack(int duration) {
            // Validate seek operation
            switch (playerStatus) {
                case PLAYING:
                case PAUSED:
                case END:
                case STOPPED:
                    break;
                default:
                    AppLog.error(TAG, "seekTo : Operation prohibited. [Whole] PlayerStatus = " + playerStatus);
                    return;
            }
            playbackController.seekTo(duration);
        }

        /**
         * position appears only in the log message; the seek target is duration alone.
         */
        public void seekTo(int position, int duration) {
            // Validate seek operation
            switch (playerStatus) {
                case PLAYING:
                case PAUSED:
                case END:
                    break;
                default:
                    AppLog.error(TAG, "seekTo : Operation prohibited. [" + position + "] PlayerStatus = " +
                            trackStatuses[position]);
                    return;
            }
            playbackController.seekTo(duration);
        }

        // Handle repeat mode.
        public void setRepeatMode(int repeatMode) {
            // The value becomes the controller's loop position, which getTrackPosition returns and
            // onPlaybackProgress seeks back to while repeat mode 2 is active.
            playbackController.setLoopPosition(repeatMode);
        }

        /**
         * The value is stored as the controller's repeat mode, which getRepeatMode reads. A value
         * of 2 turns on the end-of-track loop in onPlaybackProgress and the early return in
         * setPlayerStatus.
         */
        public void selectTrack(int srtPosition) {
            playbackController.setRepeatMode(srtPosition);
        }

        public void setShuffleMode(int shuffleMode) {
            // Stored as the controller's auto-advance count, which getDuration returns and
            // onPlaybackProgress divides by 1000 to find the last second.
            playbackController.setAutoAdvanceCount(shuffleMode);
        }

        public void setTrackIndex(int trackIndex) {
            // Stored as the controller's shuffle mode and read back by getTrackLength.
            playbackController.setShuffleMode(trackIndex);
        }

        public void setTrackStatus(int position, PlayerState status) {
            // Out-of-range positions are ignored silently, leaving every entry unchanged.
            if (position >= 0 && position < 4) {
                trackStatuses[position] = status;
            }
        }

        public void setDecodeStatus(int position, DecodeStatus status) {
            if (position >= 0 && position < 4) {
                decodeStatuses[position] = status;
            }
        }

        public void setDecoderStatus(DecoderState status) {
            decoderStatus = status;
        }

        /**
         * END is never stored directly: it asks the controller for the next index and branches on
         * the result. Any other status is stored and broadcast only when it differs from the
         * current one, so setting PLAYING twice sends one notification.
         */
        public void setPlayerStatus(PlaybackStatus status) {
            int nextTrack;

            if (status == PlaybackStatus.END) {
                // autoAdvance yields either an index to continue with, or -2, which is reported as
                // UNKOWN_FORMAT, or another negative value, which ends the playlist.
                nextTrack = playbackController.autoAdvance();
                List playlist = getPlaylist();

                // With repeat mode 2, reaching the last index returns without changing
                // playerStatus or notifying anyone; for a 5-track list, nextTrack 4 stops here.
                if ((playbackController.getRepeatMode() == 2) && (playlist.size() - 1 == nextTrack)) {
                    return;
                }

                if (nextTrack >= 0) {
                    // Leaving playerStatus at STOPPED keeps playFromIndex, which accepts only
                    // STOPPED or END, usable while the next track starts.
                    playerStatus = PlaybackStatus.STOPPED;

                    // Starting another track
                    service.onPlaybackStatusChanged(PlaybackStatus.STOPPED);

                    service.startTrack(nextTrack);
                } else if (nextTrack == -2) {
                    // Fail over handling
                    playerStatus = PlaybackStatus.STOPPED;
                    // Internally the player is STOPPED while listeners are told UNKOWN_FORMAT, so
                    // a later stopPlayback is rejected as for a stopped player.
                    service.onPlaybackStatusChanged(PlaybackStatus.UNKOWN_FORMAT);
                } else {
                    // Set player status
                    playerStatus = PlaybackStatus.END;

                    // Ending of our playlist
                    service.onPlaybackStatusChanged(PlaybackStatus.END);
                }
            } else if (status != playerStatus) {
                playerStatus = status;
                service.onPlaybackStatusChanged(status);
            }
        }

        public PlaybackStatus getPlayerStatus() {
            return playerStatus;
        }

        public void toggleSleepPause() {
            sleepTimer.togglePause();
        }

        public void stopSleepTimer() {
            sleepTimer.stopSleep();
        }

        // Set the playback speed on both slots that playbackController alternates between.
        public boolean setPlaybackSpeed(float speed) {
            // The non-short-circuit & still sets slot 1 when slot 0 fails; the result is true only
            // if both calls succeed.
            return nativeInterface.setSpeedRatio(0, speed) & nativeInterface.setSpeedRatio(1, speed);
        }

        // Set playlist
        public boolean setPlaylist(String[] tracks) {
            boolean result = false;

            // A null list sets the length to 0 but leaves the previous tracks in playbackController;
            // an empty array is passed on and returns true.
            if (tracks == null) {
                AppLog.error(TAG, "setPlayList : The given playlist is EMPTY!!");
                playlistLength = 0;

            } else {
                // An empty array gives length 0, so togglePlayback will refuse to resume even
                // though true is returned.
                playlistLength = tracks.length;

                // Set playlist
                playbackController.setPlaylist(tracks);
                result = true;
            }

            return result;
        }

        public boolean togglePlayback() {
            boolean result = false;
            // True when at least one track was set; resume runs only then.
            boolean playlistEmpty = (playlistLength > 0);

            switch (playerStatus) {
                case STOPPED:
                case PLAYING:
                case PAUSED:
                case END:
                    if (playlistEmpty) {
                        result = playbackController.resume();
                    } else {
                        AppLog.error(TAG, "pause : No playlist is ready. [WHOLE] PlayerStatus = " + playerStatus);
                    }
                    break;
                default:
                    AppLog.error(TAG, "pause : Operation prohibited. [WHOLE] PlayerStatus = " + playerStatus);
                    break;
            }
            return result;
        }

        public int getSafeIndex() {
            return playbackController.getSafeIndex();
        }

        public int getVolume() {
            return nativeInterface.getVolume();
        }

        public int getMute() {
            return nativeInterface.getMute();
        }

        public byte[] getEqualizer() {
            return nativeInterface.getEqualizer();
        }

        public int getEqualizerPreset() {
            return nativeInterface.getEqualizerPreset();
        }

        public int getBassHpfFreq() {
            return nativeInterface.getBassHpfFreq(0);
        }

        public int getBassMode() {
            return nativeInterface.getBassMode();
        }

        public byte[] getBassValue(int eq) {
            return nativeInterface.getBassValue(eq);
        }

        public void setMute(int muteFlag) {
            nativeInterface.setMute(muteFlag);
        }

        public void setVolume(int volume) {
            nativeInterface.setVolume(volume);
        }

        public boolean isPlaying() {
            return sleepTimer.isFade();
        }

        public boolean isPlaylistReady() {
            return playbackController.isPlaylistEmpty();
        }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Slot Interface">

        public String getTestNo() {
            return "TEST No";
        }

        public String getTestNoAt(int position) {
            return "TEST No";
        }

        public int getPlaybackIndex() {
            return getCurrentIndex();
        }

        public double getDynamicBpm() {
            // Reads the BPM of whichever slot the controller reports as current at the moment of
            // the call.
            return nativeInterface.getDynamicBPM(playbackController.getCurrentSlot());
        }

        public boolean getEcoMode() {
            return nativeInterface.getEcoMode();
        }

        public boolean isAsrOn() {
            return nativeInterface.asrState();
        }

        // Get setting of EQ on/off.
        public boolean isEqOn() {
            return nativeInterface.eqState();
        }

        public double[] getFeatureValues() {
            return null;
        }

        public double[] getFeatureData(int index) {
            return null;
        }

        public int getTrackLength() {
            return playbackController.getShuffleMode();
        }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Playlist Interface">

        public boolean pauseTrack(int position) {
            // Only a PLAYING or PAUSED slot is toggled; any other state returns false without
            // touching the controller. position must be 0 to 3.
            boolean result = false;

            // Validate pause/continue operation
            switch (trackStatuses[position]) {
                case PLAYING:
                case PAUSED:
                    break;
                default:
                    AppLog.error(TAG, "pause : Operation prohibited. [WHOLE] PlayerStatus = " + playerStatus);
                    return false;
            }

            return result = playbackController.togglePause(position);
        }

        private int getCurrentIndex() {
            return playbackController.getCurrentIndex();
        }

        public int getPlaybackPosition() {
            // Minutes remaining on the sleep timer started by setPlaybackMode.
            return sleepTimer.getMinutesLeft();
        }

        public PlayerState getTrackStatus(int position) {
            // Out-of-range positions yield UNINITIALIZED instead of throwing.
            return (position >= 0 && position < 4) ?
                    trackStatuses[position] : PlayerState.UNINITIALIZED;
        }

        public List getPlaylist() {
            return playbackController.getPlaylist();
        }

        /**
         * PAUSED resumes and ignores index. STOPPED or END plays index and records it in
         * currentTrackIndex, so a following updateCurrentIndex for the same index does not start
         * it again. Rejected states and the PAUSED path both return 0.
         */
        public int playFromIndex(int index) {
            int result = 0;

            // Validate playFile operation
            switch (playerStatus) {
                case STOPPED:
                case END:
                    break;
                case PAUSED:
                    playbackController.resume();
                    return 0;
                default:
                    AppLog.error(TAG, "start : No playlist is ready. [WHOLE] PlayerStatus = " + playerStatus);
                    return 0;
            }
            result = playbackController.playIndex(index);
            currentTrackIndex = index;
            return result;
        }

        /**
         * Per-slot counterpart of playFromIndex. A PAUSED slot is unpaused through togglePause and
         * track is ignored; only a STOPPED slot loads track. position must be 0 to 3.
         */
        public int startPlayback(int position, String track) {
            int result = 0;

            // Validate play operation
            switch (trackStatuses[position]) {
                case STOPPED:
                    break;
                case PAUSED:
                    playbackController.togglePause(position);
                    return 0;
                default:
                    AppLog.error(TAG, "start : No playlist is ready. [WHOLE] PlayerStatus = " + playerStatus);
                    return 0;
            }
            result = playbackController.playFile(position, track);
            return result;
        }

        public void setPlaybackMode(int playbackMode) {
            // Starts the sleep timer with this value; getPlaybackState and getPlaybackPosition
            // read its minutes back.
            sleepTimer.startSleep(playbackMode);
        }

        public void setPlaylistPosition(int position) {
            // Updating currentTrackIndex together with the controller means updateCurrentIndex
            // sees no change and starts nothing.
            playbackController.setCurrentIndex(position);
            currentTrackIndex = position;
        }

        public boolean sendProgressMessage() {
            // Posts code 3 to the database thread and returns true whatever sendMessage reports.
            Message m = databaseManager.getHandler().obtainMessage();
            m.what = 3;
            databaseManager.getHandler().sendMessage(m);
            return true;
        }

        public int getDuration() {
            return playbackController.getAutoAdvanceCount();
        }

        public void startMusicFeatureExtraction() {
            musicFeatureManager.startAnalysis();
        }

        public void stopMusicFeatureExtraction() {
            musicFeatureManager.notifyFailed();
        }

        public int getCurrentTrackNumber() {
            return playbackController.getResumeIndex();
        }

        public void updateCurrentIndex() {
            // Starts a track only when the controller's index has moved away from the last one
            // recorded here; calling again without a change does nothing.
            int index = getCurrentIndex();
            if (currentTrackIndex != index) {
                currentTrackIndex = index;
                service.startTrack(index);
            }
        }

        public void cancelMusicFeatureExtraction() {
            musicFeatureManager.notifyDone();
        }

        public void onPlaybackProgress(int position, int extra) {
            // The service is updated before any loop seek, so it sees the position that triggered
            // the jump.
            service.updatePlaybackPosition(position, extra);

            // Repeat Play: seek back to the loop position once the last second is reached
            if (playbackController.getRepeatMode() == 2) {
                // Integer division: a count of 180500 gives 180 - 1 = 179, so any position from
                // 179 on seeks back. Counts below 2000 give 0 or less and never trigger the loop.
                int lastSecond = playbackController.getAutoAdvanceCount() / 1000 - 1;
                if ((lastSecond > 0) && (position >= lastSecond)) {
                    playbackController.seekTo(playbackController.getLoopPosition());
                }
            }
        }

        /**
         * END is rejected here although skipBackward accepts it, so once the playlist has ended
         * only backward skips go through.
         */
        public int skipForward() {
            int result = 0;

            // Validate operation
            switch (playerStatus) {
                case STOPPED:
                case PAUSED:
                case PLAYING:
                    break;
                default:
                    AppLog.error(TAG, "skipForward : Operation prohibited. [Whole] PlayerStatus = " + playerStatus);
                    return 0;
            }
            result = playbackController.next();
            return result;
        }

        public int skipBackward() {
            int result = 0;

            // Validate operation
            switch (playerStatus) {
                case PLAYING:
                case PAUSED:
                case STOPPED:
                case END:
                    break;
                default:
                    AppLog.error(TAG, "skipBackward : Operation prohibited. [Whole] PlayerStatus = " + playerStatus);
                    return 0;
            }
            result = playbackController.previous();
            return result;
        }

        public int getPlaybackState() {
            return sleepTimer.getMinutes();
        }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Callback Interface">

        public int getTrackPosition() {
            return playbackController.getLoopPosition();
        }

        public String getTrackPath(int index) {
            return playbackController.getTrack(index);
        }

        /**
         * Any state not listed, such as STOPPED, END or UNKOWN_FORMAT, only logs and leaves the
         * controller alone.
         */
        public void stopPlayback() {
            // Validate stop operation
            switch (playerStatus) {
                case PLAYING:
                case PAUSED:
                case SEEKING:
                case NEXT_PREPARING:
                case FASTFORWARDING:
                case FASTBACKWARDING:
                case NEXT_SKIPPING:
                case PREVIOUS_SKIPPING:
                    break;
                default:
                    AppLog.error(TAG, "stop : Operation prohibited. [WHOLE] PlayerStatus = " + playerStatus);
                    return;
            }
            playbackController.stop();
        }

        public int getRepeatMode() {
            return playbackController.getRepeatMode();
        }

        /**
         * Sleep timer report: minutes left and 0 on each change, or 0 and 1 when the timer ends.
         */
        public void notifyPlaybackEvent(int minutesLeft, int finished) {
            service.notifySleepTimeUpdate(minutesLeft, finished);
        }

    // </editor-fold>

        public Handler getDatabaseHandler() {
            return databaseManager.getHandler();
        }

        /**
         * Handler's no-argument constructor binds to the Looper of the thread creating this
         * manager, so database replies are handled on that thread, and that thread must have a
         * Looper.
         */
        private final Handler databaseHandler = new DatabaseHandler(this);

        /**
         * Passed to MusicFeatureManager in the constructor. Its extraction codes become
         * MUSIC_FEATURE_EXTRACTION events on the same thread as databaseHandler.
         */
        private final Handler musicFeatureHandler = new MusicFeatureHandler(this);

}
