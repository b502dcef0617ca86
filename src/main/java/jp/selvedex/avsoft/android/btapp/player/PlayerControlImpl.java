package jp.selvedex.avsoft.android.btapp.player;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

/**
 * Forwards each control call to service.player or to a field on service. The synchronized methods
 * are the ones that change audio focus, channelPosition or the notification, so those updates run
 * one at a time on this object.
 */
class PlayerControlImpl extends PlayerServiceStub {

    private static final String TAG = "PlayerService";

    final PlayerService service;

    PlayerControlImpl(PlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public int getVolume() {
        return service.player.getAudioOutput();
    }

    @Override
    public int getBalance() {
        return service.player.getAudioSink();
    }

    @Override
    public int getTrackCount() {
        return service.displayTrack;
    }

    @Override
    public int getTrackIndex() {
        return service.audioFormat;
    }

    @Override
    public int getDuration() {
        return service.bufferSize;
    }

    @Override
    public int getPosition() {
        return service.channels;
    }

    @Override
    public int getState() {
        return service.player.getHeadroom();
    }


    @Override
    public void play() {
        service.player.resume();
    }

    @Override
    public void pause() {
        service.player.pause();
    }

    @Override
    public String getTitle() {
        return service.folderName;
    }

    @Override
    public int getAlbumId() {
        return service.player.getThumbSize();
    }

    @Override
    public boolean isShuffle() {
        return service.player.isAutoplay();
    }

    @Override
    public int getRepeat() {
        return service.player.getAudioInput();
    }

    @Override
    public int getPlaylistSize() {
        return service.player.getQueueSize();
    }

    @Override
    public boolean isMuted() {
        return service.player.isMonitoring();
    }

    @Override
    public synchronized int getEntryAt(int position) {
        // Returns -2 whenever isValidSelection() reports true, and in that case leaves focus,
        // title and selection untouched.
        if (service.player.isValidSelection()) {
            return -2;
        }

        // Focus is requested only when not already held. If the request fails, the track is still
        // selected without focus.
        if (service.audioFocus != AudioFocusState.Focused) {
            if (service.audioFocusHelper.requestFocus()) {
                service.audioFocus = AudioFocusState.Focused;
                service.tvExpand = false;
            }
        }
        // The title is stored before the notification update so the notification shows the newly
        // selected track's name.
        service.title = service.player.getTrackName(position);
        PlayerService.updateNotification(service, service.title, true);
        return service.player.selectTrack(position);
    }

    @Override
    public synchronized int findEntry(int position, String path) {
        if (service.audioFocus != AudioFocusState.Focused) {
            if (service.audioFocusHelper.requestFocus()) {
                service.audioFocus = AudioFocusState.Focused;
                service.tvExpand = false;
            }
        }

        // The path itself becomes the title. The notification is refreshed only while the service
        // is in the foreground.
        service.title = path;
        if (service.foreground) {
            PlayerService.updateNotification(service, service.title, true);
        }
        return service.player.resumePlayback(position, path);
    }

    @Override
    public String getCurrentPath() {
        // Returns a fixed string; the player is not consulted.
        return "Version: 1.0.0";
    }

    @Override
    public synchronized void setChannelRoute(int leftLevel, int rightLevel) {
        // Integer division truncates, so rightLevel 2500 gives channelPosition 2. getSampleCount
        // reads this value back.
        service.channelPosition = rightLevel / 1000;
        service.player.playAt(leftLevel, rightLevel);
    }

    @Override
    public void writeBlock(int key, byte[] value) {
        service.player.setBaseTreble(key, value);
    }

    @Override
    public void setSource(String source) {
        service.player.setBaseTrebleLPassFilter(source);
    }

    @Override
    public void addListener(PlayerControl callback) {
        // A failed registration is only logged; the caller is not told.
        if (!service.callbacks.register(callback)) {
            AppLog.error(TAG, "Cannot register PlayerServiceCallback!!");
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        service.player.setBaseEnabled(enable);
    }

    @Override
    public void writeData(byte[] triple) {
        service.player.setBaseBass(triple);
    }

    @Override
    public void setPlaylist(String[] play) {
        service.player.setPlaylist(play);
        AppLog.debug(TAG, "setPlayList : A new playlist setting succeeded.");
    }

    @Override
    public boolean setSpeed(float newSpeed) {
        return service.player.setPlaybackSpeed(newSpeed);
    }

    @Override
    public synchronized void stop() {
        // getChannels() returns 2 for playing and fast seeking, so focus is requested only when
        // toggling from a non-playing state.
        if (getChannels() != 2) {
            if (service.audioFocus != AudioFocusState.Focused) {
                if (service.audioFocusHelper.requestFocus()) {
                    service.audioFocus = AudioFocusState.Focused;
                    service.tvExpand = false;
                }
            }
        }
        // togglePlayback returns the new playing state, and the notification shows that state.
        boolean isPlaying = service.player.togglePlayback();
        PlayerService.updateNotification(service, service.title, isPlaying);
    }

    @Override
    public synchronized void selectTrack(int trackIndex) {
        boolean isPlaying = service.player.selectAudioTrack(trackIndex);
        if (service.foreground) {
            PlayerService.updateNotification(service, service.title, isPlaying);
        }
    }

    @Override
    public void setFolder(String folderName) {
        // Only stored here; getTitle() returns it.
        service.folderName = folderName;
    }

    @Override
    public void removeListener(PlayerControl callback) {
        if (!service.callbacks.unregister(callback)) {
            AppLog.error(TAG, "Cannot unregister PlayerServiceCallback!!");
        }
    }

    @Override
    public void setShuffle(boolean enable) {
        service.player.setBaseAutoTreble(enable);
    }

    @Override
    public boolean checkRoute(int leftLevel, int rightLevel) {
        return service.player.setBaseBassMode(leftLevel, rightLevel);
    }

    @Override
    public synchronized void next() {
        // Releasing focus and marking NoFocusNoDuck makes the next getEntryAt, findEntry or stop
        // call request focus again.
        service.player.stop();
        service.audioFocusHelper.abandonFocus();
        service.audioFocus = AudioFocusState.NoFocusNoDuck;
    }

    @Override
    public synchronized void setVolume(int trackIndex) {
        // Releases focus the same way as next(), after stopping the given track.
        service.player.stopTrack(trackIndex);
        service.audioFocusHelper.abandonFocus();
        service.audioFocus = AudioFocusState.NoFocusNoDuck;
    }

    @Override
    public void setMute(boolean mute) {
        // true refreshes the notification with the current playing state; false ends the
        // foreground service.
        if (mute) {
            boolean isPlaying = (getChannels() == 2);
            PlayerService.updateNotification(service, service.title, isPlaying);
        } else {
            service.stopForegroundService();
        }
    }

    @Override
    public synchronized int getMode() {
        // channelPosition is reset to 0 after moving back. The notification names the track at the
        // index getHeadroom() returns.
        int positionChannel = service.player.previous();
        service.channelPosition = 0;
        boolean isPlaying = (getChannels() == 2);
        if (service.foreground) {
            PlayerService.updateNotification(service, service.player.getTrackName(service.player.getHeadroom()), isPlaying);
        }
        return positionChannel;
    }

    @Override
    public synchronized void setMode(int point) {
        // The float quotient is cast back to int, which truncates toward zero: point 1999 gives 1.
        service.channelPosition = (int) (point / 1000f);
        service.player.setBaseTrebleLPassCutoff(point);
    }

    @Override
    public void setLoop(boolean enable) {
        service.player.setBaseDynamicBass(enable);
    }

    @Override
    public synchronized int getRemaining() {
        // Works like getMode() but moves with next(). The player's return value is passed through
        // unchanged.
        int positionChannel = service.player.next();
        service.channelPosition = 0;
        boolean isPlaying = (getChannels() == 2);
        if (service.foreground) {
            PlayerService.updateNotification(service, service.player.getTrackName(service.player.getHeadroom()), isPlaying);
        }
        return positionChannel;
    }

    @Override
    public synchronized void setBalanceLevel(int trackIndex) {
        service.player.setBalanceLevel(trackIndex);
    }

    @Override
    public void setPreview(boolean enable) {
        service.player.setBasePreview(enable);
    }

    @Override
    public List getPlaylist() {
        return service.player.getPlaylist();
    }

    @Override
    public synchronized void seek(int position) {
        service.player.setTrackIndex(position);
    }

    @Override
    public int getErrorCode() {
        return service.player.getTrackState();
    }

    @Override
    public int getTrackLength(int trackNumber) {
        // Collapses the track state to -1 uninitialised, 0 stopped, 1 paused, or 2 playing or fast
        // seeking. An unknown state is logged and also returns -1.
        TrackPlaybackState state = service.player.getPlaybackState(trackNumber);
        int stateValue = -1;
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
        return service.player.getRecordDuration();
    }

    @Override
    public void setBitrate(int trackNumber) {
        service.player.setCurrentTrack(trackNumber);
    }

    @Override
    public int getChannels() {
        // Other methods compare this result with 2 to mean playing. Skipping, seeking and
        // preparing count as -1 like UNINITIALIZED, and END counts as stopped.
        PlaybackState state = service.player.getPlaybackState();
        int stateValue = -1;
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
        return service.player.getTrackEntryAt(trackNumber);
    }

    @Override
    public int getFormat() {
        return service.player.getSystemVolume();
    }

    @Override
    public double[] getSpectrum(int samplingRate) {
        return service.player.getVolumeCurve(samplingRate);
    }

    @Override
    public int getBufferSize() {
        return service.player.getVideoResolution();
    }

    @Override
    public boolean isSupported(int position) {
        return service.player.setBasePlaybackSpeed(position);
    }

    @Override
    public int getLevel(int mode) {
        // mode is ignored, so the result is the same as getFormat().
        return service.player.getSystemVolume();
    }

    @Override
    public String getVersion() {
        return service.player.getVersion();
    }

    @Override
    public synchronized void setLevel(int index) {
        service.player.setBaseLoudness(index);
    }

    @Override
    public double[] getWaveform() {
        return service.player.getEnergyLevel();
    }

    @Override
    public int getSampleCount() {
        // Holds the value last set by setChannelRoute or setMode, or 0 after getMode or
        // getRemaining.
        return service.channelPosition;
    }

    @Override
    public synchronized void setTrackOffset(int instNumber) {
        service.player.setBaseInstrumentTrack(instNumber);
    }

    @Override
    public double getPeak() {
        return service.player.getTempo();
    }

    @Override
    public void setFilter(int filter) {
        service.player.setBaseMode(filter);
    }

    @Override
    public void prev() {
        service.player.setBaseTrebleSDynamic();
    }

    @Override
    public void setSourceIndex(int index) {
        service.player.setBaseTrebleMode(index);
    }

    @Override
    public void reset() {
        service.player.setBaseTrebleSDynamicOff();
    }

    @Override
    public void setFadeTime(int time) {
        service.player.equalizeVolume(time);
    }

    @Override
    public void flush() {
        service.player.setBaseTrebleSDynamicHArmOffset();
    }

    @Override
    public void setCrossfade(int crossfade) {
        service.player.setSpeakerIndex(crossfade);
    }

    @Override
    public boolean isPlaying() {
        return service.player.isPerforming();
    }

    @Override
    public void setOutputPort(int mode) {
        // Only stored here; getTrackCount() returns it.
        service.displayTrack = mode;
    }

    @Override
    public int getHeadroom() {
        return service.player.getSystemSelfVolume();
    }

    @Override
    public void setHeadroom(int headroom) {
        // Only stored here; getTrackIndex() returns it.
        service.audioFormat = headroom;
    }

    @Override
    public int getDelay() {
        return service.player.getSystemMode();
    }

    @Override
    public void setDelay(int delay) {
        // Only stored here; getDuration() returns it.
        service.bufferSize = delay;
    }

    @Override
    public int getTimeout() {
        return service.player.getVideoOutput();
    }

    @Override
    public void setTimeout(int timeout) {
        // Only stored here; getPosition() returns it.
        service.channels = timeout;
    }

    @Override
    public void setEqPreset(int index) {
        service.player.setBaseProperty(index);
    }

    @Override
    public boolean isEqualizerOn() {
        return service.player.isBaseEnabled();
    }

    @Override
    public boolean isConnected() {
        return service.player.isBaseAutoTreble();
    }

    @Override
    public byte[] getCoverArt(int index) {
        return service.player.getBaseTreble(index);
    }

    @Override
    public int getCoverSize() {
        return service.player.getBaseMode();
    }

    @Override
    public void setCoverSize(int coverSize) {
        service.player.setBaseDynamicBass(coverSize);
    }

    @Override
    public byte[] getThumbnail() {
        return service.player.getBaseBass();
    }

}
