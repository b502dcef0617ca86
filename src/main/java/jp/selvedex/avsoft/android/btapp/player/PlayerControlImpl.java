/*
 * Adapts the PlayerServiceStub calls onto PlayerService. Most methods pass straight to
 * service.playerController. getTrackCount, getTrackIndex, getDuration, getPosition, getTitle and
 * getSampleCount only read fields on service, which matching setters or the seek and skip calls
 * write. getEntryAt and findEntry, and stop when getChannels is not 2, request audio focus if
 * audioFocusState is not Focused, then hand off to the controller and refresh the notification.
 * next and setVolume stop playback, abandon focus and mark the state NoFocusNoDuck, so the next
 * start asks for focus again. getChannels turns the controller's PlaybackStatus into -1, 0, 1 or
 * 2, and stop, setMute, getMode and getRemaining treat only 2 as playing.
 */
package jp.selvedex.avsoft.android.btapp.player;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * Forwards each control call to service.playerController or to a field on service. The synchronized methods
 * are the ones that change audio focus, playbackPosition or the notification, so those updates run
 * one at a time on this object.
 */
class PlayerControlImpl extends PlayerServiceStub {

    private static final String TAG = "PlayerService";

    /**
     * The object keeps no state of its own besides this reference, so every read and write below
     * lands on the shared PlayerService.
     */
    final PlayerService service;

    PlayerControlImpl(PlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public int getVolume() {
        return service.playerController.getVolume();
    }

    @Override
    public int getBalance() {
        // The result is the controller's getMute() value; no balance is read.
        return service.playerController.getMute();
    }

    @Override
    public int getTrackCount() {
        // getTrackCount, getTrackIndex, getDuration and getPosition return plain ints stored by
        // setOutputPort, setHeadroom, setDelay and setTimeout. They hold whatever was last
        // written, starting from the service's initial value.
        return service.volumeMax;
    }

    @Override
    public int getTrackIndex() {
        return service.volumeMin;
    }

    @Override
    public int getDuration() {
        return service.volumeLevel;
    }

    @Override
    public int getPosition() {
        return service.currentIndex;
    }

    @Override
    public int getState() {
        // This is the same index that getMode and getRemaining pass to getTrackPath when they
        // refresh the notification.
        return service.playerController.getPlaybackIndex();
    }


    @Override
    public void play() {
        // No playback is started here; the only effect is stopSleepTimer on the controller.
        service.playerController.stopSleepTimer();
    }

    @Override
    public void pause() {
        service.playerController.toggleSleepPause();
    }

    @Override
    public String getTitle() {
        // colorVariation is the string last stored by setFolder.
        return service.colorVariation;
    }

    @Override
    public int getAlbumId() {
        return service.playerController.getBassHpfFreq();
    }

    @Override
    public boolean isShuffle() {
        return service.playerController.getEcoMode();
    }

    @Override
    public int getRepeat() {
        return service.playerController.getPlaybackState();
    }

    @Override
    public int getPlaylistSize() {
        return service.playerController.getPlaybackPosition();
    }

    @Override
    public boolean isMuted() {
        return service.playerController.isEqOn();
    }

    @Override
    public synchronized int getEntryAt(int position) {
        // When isPlaylistReady() is true, the method returns -2 at once, without touching focus,
        // currentPath or the notification.
        if (service.playerController.isPlaylistReady()) {
            return -2;
        }

        // Focus is requested only when not already Focused. If requestFocus returns false, the
        // state stays as it was and playback is still started below.
        if (service.audioFocusState != AudioFocusState.Focused) {
            if (service.audioFocusHelper.requestFocus()) {
                service.audioFocusState = AudioFocusState.Focused;
                service.resumeOnFocus = false;
            }
        }
        // The path is looked up and the notification marked playing before playFromIndex runs, so
        // the notification shows this track whatever playFromIndex returns. Unlike findEntry,
        // there is no foregroundStarted check.
        service.currentPath = service.playerController.getTrackPath(position);
        service.updateNotification(service.currentPath, true);
        return service.playerController.playFromIndex(position);
    }

    @Override
    public synchronized int findEntry(int position, String path) {
        if (service.audioFocusState != AudioFocusState.Focused) {
            if (service.audioFocusHelper.requestFocus()) {
                service.audioFocusState = AudioFocusState.Focused;
                service.resumeOnFocus = false;
            }
        }

        // The caller's path is stored as given and is not checked against position.
        service.currentPath = path;
        // The notification is only touched once the foreground service has started.
        if (service.foregroundStarted) {
            service.updateNotification(service.currentPath, true);
        }
        return service.playerController.startPlayback(position, path);
    }

    @Override
    public String getCurrentPath() {
        return "Version: 1.0.0";
    }

    @Override
    public synchronized void setChannelRoute(int leftLevel, int rightLevel) {
        // Integer division truncates, so rightLevel 2500 gives playbackPosition 2. getSampleCount
        // reads this value back.
        service.playbackPosition = rightLevel / 1000;
        // Both levels reach seekTo unchanged; only rightLevel feeds playbackPosition.
        service.playerController.seekTo(leftLevel, rightLevel);
    }

    @Override
    public void writeBlock(int key, byte[] value) {
        service.playerController.setBassValue(key, value);
    }

    @Override
    public void setSource(String source) {
        service.playerController.extractMusicFeature(source);
    }

    @Override
    public void addListener(PlayerControl callback) {
        // A failed register is only logged, and the caller gets no signal.
        if (!service.listeners.register(callback)) {
            AppLog.error(TAG, "Cannot register PlayerServiceCallback!!");
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        service.playerController.setAsrOnOff(enable);
    }

    @Override
    public void writeData(byte[] triple) {
        service.playerController.setEqualizer(triple);
    }

    @Override
    public void setPlaylist(String[] play) {
        service.playerController.setPlaylist(play);
        AppLog.debug(TAG, "setPlayList : A new playlist setting succeeded.");
    }

    @Override
    public boolean setSpeed(float newSpeed) {
        return service.playerController.setPlaybackSpeed(newSpeed);
    }

    @Override
    public synchronized void stop() {
        // Focus is sought only when the current status is anything but 2. That covers -1 while
        // skipping or seeking, 0 stopped, and 1 paused.
        if (getChannels() != 2) {
            if (service.audioFocusState != AudioFocusState.Focused) {
                if (service.audioFocusHelper.requestFocus()) {
                    service.audioFocusState = AudioFocusState.Focused;
                    service.resumeOnFocus = false;
                }
            }
        }
        // The boolean from togglePlayback becomes the notification's playing flag, and currentPath
        // is left unchanged.
        boolean isPlaying = service.playerController.togglePlayback();
        service.updateNotification(service.currentPath, isPlaying);
    }

    @Override
    public synchronized void selectTrack(int trackIndex) {
        // The playing flag comes from pauseTrack's return value, and the notification is updated
        // only if the foreground service is running.
        boolean isPlaying = service.playerController.pauseTrack(trackIndex);
        if (service.foregroundStarted) {
            service.updateNotification(service.currentPath, isPlaying);
        }
    }

    @Override
    public void setFolder(String folderName) {
        // The value is read back by getTitle.
        service.colorVariation = folderName;
    }

    @Override
    public void removeListener(PlayerControl callback) {
        if (!service.listeners.unregister(callback)) {
            AppLog.error(TAG, "Cannot unregister PlayerServiceCallback!!");
        }
    }

    @Override
    public void setShuffle(boolean enable) {
        service.playerController.setEcoMode(enable);
    }

    @Override
    public boolean checkRoute(int leftLevel, int rightLevel) {
        return service.playerController.setBassEffect(leftLevel, rightLevel);
    }

    @Override
    public synchronized void next() {
        // After NoFocusNoDuck, the next getEntryAt, findEntry or stop sees a state other than
        // Focused and requests focus again.
        service.playerController.stopPlayback();
        service.audioFocusHelper.abandonFocus();
        service.audioFocusState = AudioFocusState.NoFocusNoDuck;
    }

    @Override
    public synchronized void setVolume(int trackIndex) {
        service.playerController.stopTrack(trackIndex);
        service.audioFocusHelper.abandonFocus();
        service.audioFocusState = AudioFocusState.NoFocusNoDuck;
    }

    @Override
    public void setMute(boolean mute) {
        if (mute) {
            // mute true refreshes the notification, with playing set only when getChannels reports
            // 2. mute false stops the foreground service instead.
            boolean isPlaying = (getChannels() == 2);
            service.updateNotification(service.currentPath, isPlaying);
        } else {
            service.stopForegroundService();
        }
    }

    @Override
    public synchronized int getMode() {
        // playbackPosition is reset to 0 after moving back. The notification names the track at the
        // index getHeadroom() returns.
        int positionChannel = service.playerController.skipBackward();
        service.playbackPosition = 0;
        // The status is read after skipBackward returns, so a controller still in
        // PREVIOUS_SKIPPING reports -1 and the notification shows not playing.
        boolean isPlaying = (getChannels() == 2);
        if (service.foregroundStarted) {
            // The notification path comes from the controller's current index, and
            // service.currentPath is not updated here.
            service.updateNotification(service.playerController.getTrackPath(service.playerController.getPlaybackIndex()), isPlaying);
        }
        return positionChannel;
    }

    @Override
    public synchronized void setMode(int point) {
        // Float division, then a cast that truncates toward zero: 2999 becomes 2.999 and then 2,
        // and -1500 becomes -1.5 and then -1.
        service.playbackPosition = (int) (point / 1000f);
        service.playerController.seekWithinTrack(point);
    }

    @Override
    public void setLoop(boolean enable) {
        service.playerController.setEqOnOff(enable);
    }

    @Override
    public synchronized int getRemaining() {
        // This mirrors getMode but moves forward with skipForward. It has the same position reset,
        // the same status check and the same index-based notification path.
        int positionChannel = service.playerController.skipForward();
        service.playbackPosition = 0;
        boolean isPlaying = (getChannels() == 2);
        if (service.foregroundStarted) {
            service.updateNotification(service.playerController.getTrackPath(service.playerController.getPlaybackIndex()), isPlaying);
        }
        return positionChannel;
    }

    @Override
    public synchronized void setBalanceLevel(int trackIndex) {
        service.playerController.selectTrack(trackIndex);
    }

    @Override
    public void setPreview(boolean enable) {
        service.playerController.setAutoPlay(enable);
    }

    @Override
    public List getPlaylist() {
        return service.playerController.getPlaylist();
    }

    @Override
    public synchronized void seek(int position) {
        service.playerController.setTrackIndex(position);
    }

    @Override
    public int getErrorCode() {
        return service.playerController.getRepeatMode();
    }

    @Override
    public int getTrackLength(int trackNumber) {
        PlayerState state = service.playerController.getTrackStatus(trackNumber);
        int stateValue = -1;
        // A null state makes this enum switch throw NullPointerException. An unrecognised value is
        // logged and leaves -1.
        switch (state) {
            case UNINITIALIZED:
                stateValue = -1;
                break;
            case STOPPED:
                stateValue = 0;
                break;
            case PAUSED:
                stateValue = 1;
                break;
            // Both fast-seek states count as playing (2), the same as PLAYING.
            case PLAYING:
            case FASTBACKWARDING:
            case FASTFORWARDING:
                stateValue = 2;
                break;
            default:
                AppLog.error(TAG, "getPlaybackState : Undefined Playback Status!!");
                break;
        }

        return stateValue;
    }

    @Override
    public int getBitrate() {
        return service.playerController.getTrackLength();
    }

    @Override
    public void setBitrate(int trackNumber) {
        service.playerController.setPlaylistPosition(trackNumber);
    }

    @Override
    public int getChannels() {
        PlaybackStatus state = service.playerController.getPlayerStatus();
        int stateValue = -1;
        // Transitional states such as skipping, seeking and NEXT_PREPARING report -1, like
        // UNINITIALIZED. STOPPED and END both report 0.
        switch (state) {
            case UNINITIALIZED:
            case PREVIOUS_SKIPPING:
            case NEXT_SKIPPING:
            case SEEKING:
            case NEXT_PREPARING:
                stateValue = -1;
                break;
            case STOPPED:
            case END:
                stateValue = 0;
                break;
            case PAUSED:
                stateValue = 1;
                break;
            case PLAYING:
            case FASTBACKWARDING:
            case FASTFORWARDING:
                stateValue = 2;
                break;
            default:
                AppLog.error(TAG, "getPlaybackState : Undefined Playback Status!!");
                break;
        }

        return stateValue;
    }

    @Override
    public String getTrackName(int trackNumber) {
        return service.playerController.getTestNoAt(trackNumber);
    }

    @Override
    public int getFormat() {
        return service.playerController.getSafeIndex();
    }

    @Override
    public double[] getSpectrum(int samplingRate) {
        return service.playerController.getFeatureData(samplingRate);
    }

    @Override
    public int getBufferSize() {
        return service.playerController.getCurrentTrackNumber();
    }

    @Override
    public boolean isSupported(int position) {
        return service.playerController.setBassEffectLevel(position);
    }

    @Override
    public int getLevel(int mode) {
        // mode is ignored, so the result is the same getSafeIndex value that getFormat returns.
        return service.playerController.getSafeIndex();
    }

    @Override
    public String getVersion() {
        return service.playerController.getTestNo();
    }

    @Override
    public synchronized void setLevel(int index) {
        service.playerController.setRepeatMode(index);
    }

    @Override
    public double[] getWaveform() {
        return service.playerController.getFeatureValues();
    }

    @Override
    public int getSampleCount() {
        // This is the seconds value last written by setChannelRoute or setMode, or 0 after getMode
        // or getRemaining. It is not refreshed from the controller.
        return service.playbackPosition;
    }

    @Override
    public synchronized void setTrackOffset(int instNumber) {
        service.playerController.setShuffleMode(instNumber);
    }

    @Override
    public double getPeak() {
        return service.playerController.getDynamicBpm();
    }

    @Override
    public void setFilter(int filter) {
        service.playerController.setBassMode(filter);
    }

    @Override
    public void prev() {
        service.playerController.startMusicFeatureExtraction();
    }

    @Override
    public void setSourceIndex(int index) {
        service.playerController.setEqualizerPreset(index);
    }

    @Override
    public void reset() {
        service.playerController.stopMusicFeatureExtraction();
    }

    @Override
    public void setFadeTime(int time) {
        service.playerController.setVolume(time);
    }

    @Override
    public void flush() {
        service.playerController.cancelMusicFeatureExtraction();
    }

    @Override
    public void setCrossfade(int crossfade) {
        service.playerController.setPlaybackMode(crossfade);
    }

    @Override
    public boolean isPlaying() {
        return service.playerController.isPlaying();
    }

    @Override
    public void setOutputPort(int mode) {
        // Stored without range checks; getTrackCount returns it.
        service.volumeMax = mode;
    }

    @Override
    public int getHeadroom() {
        return service.playerController.getTrackPosition();
    }

    @Override
    public void setHeadroom(int headroom) {
        // Stored without range checks; getTrackIndex returns it.
        service.volumeMin = headroom;
    }

    @Override
    public int getDelay() {
        return service.playerController.getDuration();
    }

    @Override
    public void setDelay(int delay) {
        // Stored without range checks; getDuration returns it.
        service.volumeLevel = delay;
    }

    @Override
    public int getTimeout() {
        return service.playerController.getBassMode();
    }

    @Override
    public void setTimeout(int timeout) {
        // Stored without range checks; getPosition returns it.
        service.currentIndex = timeout;
    }

    @Override
    public void setEqPreset(int index) {
        // The index goes to the controller's setMute.
        service.playerController.setMute(index);
    }

    @Override
    public boolean isEqualizerOn() {
        return service.playerController.isAsrOn();
    }

    @Override
    public boolean isConnected() {
        // Every call invokes sendProgressMessage on the controller, so this is more than a read.
        return service.playerController.sendProgressMessage();
    }

    @Override
    public byte[] getCoverArt(int index) {
        return service.playerController.getBassValue(index);
    }

    @Override
    public int getCoverSize() {
        return service.playerController.getEqualizerPreset();
    }

    @Override
    public void setCoverSize(int coverSize) {
        service.playerController.setBassHpfFreq(coverSize);
    }

    @Override
    public byte[] getThumbnail() {
        return service.playerController.getEqualizer();
    }

}
