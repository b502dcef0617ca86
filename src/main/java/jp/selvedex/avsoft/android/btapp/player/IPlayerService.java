/*
 * Declares the calls a player service offers as an Android IInterface. These cover playlist and
 * track queries, transport and volume control, seeking, channel routing and levels, assorted
 * settings, raw data writes, and analysis results returned as doubles. Every method declares
 * RemoteException because a Binder call may cross a process boundary and fail in transport.
 * PlayerControl listeners are registered and dropped through a matched pair of methods that take
 * the same listener type.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Implementations must also supply asBinder from IInterface, which ties an instance to the Binder
 * object that carries its calls.
 */
public interface IPlayerService extends IInterface {
	/**
	 * Takes an int type and a path and returns an int, while getEntryAt maps a position back to an
	 * int entry.
	 */
	public int findEntry(int type, String path) throws RemoteException;
	public int getEntryAt(int i) throws RemoteException;
	public int getPlaylistSize() throws RemoteException;
	public String getTitle() throws RemoteException;
	public boolean isShuffle() throws RemoteException;
	public int getAlbumId() throws RemoteException;
	public int getRepeat() throws RemoteException;
	public void addListener(PlayerControl listener) throws RemoteException;
	public void setEnabled(boolean enable) throws RemoteException;
	public void setShuffle(boolean shuffle) throws RemoteException;
	public void removeListener(PlayerControl listener) throws RemoteException;
	public void setPlaylist(String[] tracks) throws RemoteException;
	public void setCoverSize(int coverSize) throws RemoteException;
	public void play() throws RemoteException;
	public void pause() throws RemoteException;
	public void prev() throws RemoteException;
	public void next() throws RemoteException;
	public void seek(int msec) throws RemoteException;
	public void setMute(boolean mute) throws RemoteException;
	public void setVolume(int percent) throws RemoteException;
	public int getState() throws RemoteException;
	public int getDuration() throws RemoteException;
	public int getPosition() throws RemoteException;
	public int getVolume() throws RemoteException;
	public boolean isMuted() throws RemoteException;
	/**
	 * writeData takes only an array, while writeBlock further down also takes an explicit size
	 * alongside its array.
	 */
	public void writeData(byte[] data) throws RemoteException;
	public void setMode(int mode) throws RemoteException;
	public void setFolder(String path) throws RemoteException;
	public int getMode() throws RemoteException;
	public int getChannels() throws RemoteException;
	public void setSource(String path) throws RemoteException;
	public int getCoverSize() throws RemoteException;
	public int getBufferSize() throws RemoteException;
	public boolean isSupported(int format) throws RemoteException;
	public String getVersion() throws RemoteException;
	public String getCurrentPath() throws RemoteException;
	public int getSampleCount() throws RemoteException;
	public void stop() throws RemoteException;
	public void setFilter(int filter) throws RemoteException;
	public void setLoop(boolean loop) throws RemoteException;
	public void setSourceIndex(int index) throws RemoteException;
	public void setLevel(int level) throws RemoteException;
	public int getLevel(int i) throws RemoteException;
	public void setBalanceLevel(int level) throws RemoteException;
	/**
	 * setChannelRoute and checkRoute take the same pair of int arguments, a source and a
	 * destination.
	 */
	public void setChannelRoute(int src, int dest) throws RemoteException;
	public boolean checkRoute(int src, int dest) throws RemoteException;
	public void reset() throws RemoteException;
	public void selectTrack(int track) throws RemoteException;
	public String getTrackName(int track) throws RemoteException;
	public int getFormat() throws RemoteException;
	/**
	 * getPeak returns a single double, while getSpectrum and getWaveform return arrays of doubles.
	 */
	public double getPeak() throws RemoteException;
	/**
	 * Unlike getWaveform, getSpectrum takes the size of the result it is asked for.
	 */
	public double[] getSpectrum(int size) throws RemoteException;
	public double [] getWaveform() throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	/**
	 * setSpeed returns a boolean, whereas every other setter here returns void.
	 */
	public boolean setSpeed(float speed) throws RemoteException;
	public void setPreview(boolean preview) throws RemoteException;
	public void setCrossfade(int length) throws RemoteException;
	public void setOutputPort(int port) throws RemoteException;
	public void writeBlock(int size, byte[] data) throws RemoteException;
	public void flush() throws RemoteException;
	public int getHeadroom() throws RemoteException;
	public void setHeadroom(int value) throws RemoteException;
	public void setEqPreset(int preset) throws RemoteException;
	public int getDelay() throws RemoteException;
	public void setDelay(int value) throws RemoteException;
	public int getTrackCount() throws RemoteException;
	public int getRemaining() throws RemoteException;
	public int getTimeout() throws RemoteException;
	public void setTimeout(int value) throws RemoteException;
	public void setFadeTime(int value) throws RemoteException;
	public boolean isConnected() throws RemoteException;
	public void setTrackOffset(int value) throws RemoteException;
	public int getErrorCode() throws RemoteException;
	public int getBalance() throws RemoteException;
	public int getBitrate() throws RemoteException;
	public void setBitrate(int value) throws RemoteException;
	/**
	 * Returns a raw List, so callers must cast its elements, whereas setPlaylist takes a String
	 * array.
	 */
	public List getPlaylist() throws RemoteException;
    public boolean isEqualizerOn() throws RemoteException;
    public int getTrackIndex() throws RemoteException;
    public int getTrackLength(int index) throws RemoteException;
	public byte[] getThumbnail() throws RemoteException;
	/**
	 * getCoverArt takes a size argument while getThumbnail takes none, and both return a byte
	 * array.
	 */
	public byte[] getCoverArt(int coverSize) throws RemoteException;
}
