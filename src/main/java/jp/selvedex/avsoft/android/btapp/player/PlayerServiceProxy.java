/*
 * Turns each IPlayerService method into one synchronous binder transaction with a fixed code. The
 * codes do not follow declaration order, so each one must match the stub's switch exactly. The
 * generic call writes the token and arguments, transacts, reads the exception header and then runs
 * a result reader. That reader comes from callInt, callBoolean or callString, or is a Parcel
 * method reference for doubles, arrays and lists. Void calls read nothing after the header, and
 * the two byte[] out-parameter methods use lengthOf and fill to copy the reply into the caller's
 * array.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Caller side of the IPlayerService descriptor, used when the service binder lives in another
 * process. Each call writes the interface token and its arguments in the order
 * PlayerServiceStub.onTransact reads them, then reads the exception header and the result.
 * Booleans travel as ints; the byte[] out-parameters send only their length and are filled from
 * the reply.
 */
class PlayerServiceProxy implements IPlayerService {

	/**
	 * Written first in every request; the stub checks it before reading any argument.
	 */
	private static final String DESCRIPTOR = "jp.selvedex.avsoft.android.btapp.player.IPlayerService";

	private final IBinder remote;

	PlayerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/** Writes the arguments of one call into the request, after the interface token. */
	private interface Args {
		void write(Parcel request);
	}

	/** Reads the result of one call from the reply, after the exception header. */
	private interface Result<T> {
		T read(Parcel reply);
	}

	/**
	 * Shared by the calls that send only the interface token.
	 */
	private static final Args NO_ARGS = request -> { };

	/**
	 * Obtains the request and reply, writes the interface token and then the arguments, transacts
	 * with the given code, reads the exception header and finally the result. Both parcels are
	 * recycled whether or not the call succeeds.
	 */
	private <T> T call(int code, Args args, Result<T> result) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			args.write(request);
			remote.transact(code, request, reply, 0);
			// readException comes before the result, so a remote failure is thrown here and
			// result.read never runs on an error reply.
			reply.readException();
			// The result is read before finally recycles the reply; every reader used here returns
			// a primitive or a newly created object, so nothing refers to the recycled parcel.
			return result.read(reply);
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	private void call(int code, Args args) throws RemoteException {
		// Void calls use a reader that reads nothing and returns null.
		call(code, args, reply -> null);
	}

	private int callInt(int code, Args args) throws RemoteException {
		return call(code, args, Parcel::readInt);
	}

	private boolean callBoolean(int code, Args args) throws RemoteException {
		// Any non-zero int reads as true, e.g. 2 gives true and 0 gives false.
		return call(code, args, reply -> reply.readInt() != 0);
	}

	private String callString(int code, Args args) throws RemoteException {
		return call(code, args, Parcel::readString);
	}

	/** A byte[] out-parameter travels as its length only, -1 for null. */
	private static int lengthOf(byte[] data) {
		// null is sent as -1 so the stub can tell it apart from an empty array, which is sent as
		// 0.
		return data == null ? -1 : data.length;
	}

	/** Fills a byte[] out-parameter from the reply; a null array (sent as length -1) reads nothing. */
	private static Result<Void> fill(byte[] data) {
		return reply -> {
			if (data != null) {
				// readByteArray copies into the existing array, so the reply must hold exactly
				// data.length bytes; a length mismatch makes it throw.
				reply.readByteArray(data);
			}
			return null;
		};
	}

	@Override
	public int findEntry(int type, String path) throws RemoteException {
		// type is written before path; the stub reads an int and then a String in that order.
		return callInt(5, request -> { request.writeInt(type); request.writeString(path); });
	}

	@Override
	public int getEntryAt(int i) throws RemoteException {
		return callInt(4, request -> request.writeInt(i));
	}

	@Override
	public int getPlaylistSize() throws RemoteException {
		// Codes are not sequential by method: this one is 80 while getEntryAt uses 4, so each must
		// be checked against the stub one by one.
		return callInt(80, NO_ARGS);
	}

	@Override
	public String getTitle() throws RemoteException {
		return callString(74, NO_ARGS);
	}

	@Override
	public boolean isShuffle() throws RemoteException {
		return callBoolean(78, NO_ARGS);
	}

	@Override
	public int getAlbumId() throws RemoteException {
		return callInt(76, NO_ARGS);
	}

	@Override
	public int getRepeat() throws RemoteException {
		return callInt(79, NO_ARGS);
	}

	@Override
	public void addListener(PlayerControl listener) throws RemoteException {
		// The listener crosses as its binder, or as a null binder when listener is null;
		// removeListener sends it the same way under code 2.
		call(1, request -> request.writeStrongBinder(listener != null ? listener.asBinder() : null));
	}

	@Override
	public void setEnabled(boolean enable) throws RemoteException {
		// true is sent as 1 and false as 0, the same for every boolean argument in this class.
		call(46, request -> request.writeInt(enable ? 1 : 0));
	}

	@Override
	public void setShuffle(boolean shuffle) throws RemoteException {
		call(48, request -> request.writeInt(shuffle ? 1 : 0));
	}

	@Override
	public void removeListener(PlayerControl listener) throws RemoteException {
		call(2, request -> request.writeStrongBinder(listener != null ? listener.asBinder() : null));
	}

	@Override
	public void setPlaylist(String[] tracks) throws RemoteException {
		// writeStringArray also accepts null and writes a null marker for it.
		call(14, request -> request.writeStringArray(tracks));
	}

	@Override
	public void setCoverSize(int coverSize) throws RemoteException {
		call(75, request -> request.writeInt(coverSize));
	}

	@Override
	public void play() throws RemoteException {
		call(69, NO_ARGS);
	}

	@Override
	public void pause() throws RemoteException {
		call(70, NO_ARGS);
	}

	@Override
	public void prev() throws RemoteException {
		call(35, NO_ARGS);
	}

	@Override
	public void next() throws RemoteException {
		call(8, NO_ARGS);
	}

	@Override
	public void seek(int msec) throws RemoteException {
		call(18, request -> request.writeInt(msec));
	}

	@Override
	public void setMute(boolean mute) throws RemoteException {
		call(66, request -> request.writeInt(mute ? 1 : 0));
	}

	@Override
	public void setVolume(int percent) throws RemoteException {
		call(9, request -> request.writeInt(percent));
	}

	@Override
	public int getState() throws RemoteException {
		return callInt(67, NO_ARGS);
	}

	@Override
	public int getDuration() throws RemoteException {
		return callInt(63, NO_ARGS);
	}

	@Override
	public int getPosition() throws RemoteException {
		return callInt(65, NO_ARGS);
	}

	@Override
	public int getVolume() throws RemoteException {
		return callInt(55, NO_ARGS);
	}

	@Override
	public boolean isMuted() throws RemoteException {
		// The reply carries an int that callBoolean turns into the flag.
		return callBoolean(82, NO_ARGS);
	}

	@Override
	public void writeData(byte[] data) throws RemoteException {
		// Only the length is sent, none of data's content; the reply's bytes then overwrite data
		// in place.
		call(52, request -> request.writeInt(lengthOf(data)), fill(data));
	}

	@Override
	public void setMode(int mode) throws RemoteException {
		call(12, request -> request.writeInt(mode));
	}

	@Override
	public void setFolder(String path) throws RemoteException {
		call(73, request -> request.writeString(path));
	}

	@Override
	public int getMode() throws RemoteException {
		return callInt(10, NO_ARGS);
	}

	@Override
	public int getChannels() throws RemoteException {
		return callInt(20, NO_ARGS);
	}

	@Override
	public void setSource(String path) throws RemoteException {
		call(37, request -> request.writeString(path));
	}

	@Override
	public int getCoverSize() throws RemoteException {
		return callInt(51, NO_ARGS);
	}

	@Override
	public int getBufferSize() throws RemoteException {
		return callInt(24, NO_ARGS);
	}

	@Override
	public boolean isSupported(int format) throws RemoteException {
		return callBoolean(29, request -> request.writeInt(format));
	}

	@Override
	public String getVersion() throws RemoteException {
		return callString(25, NO_ARGS);
	}

	@Override
	public String getCurrentPath() throws RemoteException {
		return callString(3, NO_ARGS);
	}

	@Override
	public int getSampleCount() throws RemoteException {
		return callInt(31, NO_ARGS);
	}

	@Override
	public void stop() throws RemoteException {
		call(6, NO_ARGS);
	}

	@Override
	public void setFilter(int filter) throws RemoteException {
		call(44, request -> request.writeInt(filter));
	}

	@Override
	public void setLoop(boolean loop) throws RemoteException {
		call(77, request -> request.writeInt(loop ? 1 : 0));
	}

	@Override
	public void setSourceIndex(int index) throws RemoteException {
		call(50, request -> request.writeInt(index));
	}

	@Override
	public void setLevel(int level) throws RemoteException {
		call(40, request -> request.writeInt(level));
	}

	@Override
	public int getLevel(int i) throws RemoteException {
		return callInt(32, request -> request.writeInt(i));
	}

	@Override
	public void setBalanceLevel(int level) throws RemoteException {
		call(16, request -> request.writeInt(level));
	}

	@Override
	public void setChannelRoute(int src, int dest) throws RemoteException {
		call(13, request -> { request.writeInt(src); request.writeInt(dest); });
	}

	@Override
	public boolean checkRoute(int src, int dest) throws RemoteException {
		return callBoolean(30, request -> { request.writeInt(src); request.writeInt(dest); });
	}

	@Override
	public void reset() throws RemoteException {
		call(36, NO_ARGS);
	}

	@Override
	public void selectTrack(int track) throws RemoteException {
		call(7, request -> request.writeInt(track));
	}

	@Override
	public String getTrackName(int track) throws RemoteException {
		return callString(26, request -> request.writeInt(track));
	}

	@Override
	public int getFormat() throws RemoteException {
		return callInt(23, NO_ARGS);
	}

	@Override
	public double getPeak() throws RemoteException {
		// The reply is a raw double, so the generic call is used with readDouble instead of one of
		// the int-based helpers.
		return call(33, NO_ARGS, Parcel::readDouble);
	}

	@Override
	public double[] getSpectrum(int size) throws RemoteException {
		// size goes in the request; the returned array is built from the reply, can be any length
		// the stub writes, and is null if the stub wrote null.
		return call(28, request -> request.writeInt(size), Parcel::createDoubleArray);
	}

	@Override
	public double[] getWaveform() throws RemoteException {
		return call(27, NO_ARGS, Parcel::createDoubleArray);
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		return callBoolean(39, NO_ARGS);
	}

	@Override
	public boolean setSpeed(float speed) throws RemoteException {
		// speed travels as a float; the reply is an int flag read by callBoolean.
		return callBoolean(34, request -> request.writeFloat(speed));
	}

	@Override
	public void setPreview(boolean preview) throws RemoteException {
		call(81, request -> request.writeInt(preview ? 1 : 0));
	}

	@Override
	public void setCrossfade(int length) throws RemoteException {
		call(56, request -> request.writeInt(length));
	}

	@Override
	public void setOutputPort(int port) throws RemoteException {
		call(58, request -> request.writeInt(port));
	}

	@Override
	public void writeBlock(int size, byte[] data) throws RemoteException {
		// size goes first and the out-array's length second; as in writeData, the reply fills data
		// in place.
		call(71, request -> { request.writeInt(size); request.writeInt(lengthOf(data)); }, fill(data));
	}

	@Override
	public void flush() throws RemoteException {
		call(38, NO_ARGS);
	}

	@Override
	public int getHeadroom() throws RemoteException {
		return callInt(41, NO_ARGS);
	}

	@Override
	public void setHeadroom(int value) throws RemoteException {
		call(60, request -> request.writeInt(value));
	}

	@Override
	public void setEqPreset(int preset) throws RemoteException {
		call(68, request -> request.writeInt(preset));
	}

	@Override
	public int getDelay() throws RemoteException {
		return callInt(43, NO_ARGS);
	}

	@Override
	public void setDelay(int value) throws RemoteException {
		call(62, request -> request.writeInt(value));
	}

	@Override
	public int getTrackCount() throws RemoteException {
		return callInt(59, NO_ARGS);
	}

	@Override
	public int getRemaining() throws RemoteException {
		return callInt(11, NO_ARGS);
	}

	@Override
	public int getTimeout() throws RemoteException {
		return callInt(45, NO_ARGS);
	}

	@Override
	public void setTimeout(int value) throws RemoteException {
		call(64, request -> request.writeInt(value));
	}

	@Override
	public void setFadeTime(int value) throws RemoteException {
		call(54, request -> request.writeInt(value));
	}

	@Override
	public boolean isConnected() throws RemoteException {
		return callBoolean(49, NO_ARGS);
	}

	@Override
	public void setTrackOffset(int value) throws RemoteException {
		call(42, request -> request.writeInt(value));
	}

	@Override
	public int getErrorCode() throws RemoteException {
		return callInt(17, NO_ARGS);
	}

	@Override
	public int getBalance() throws RemoteException {
		return callInt(57, NO_ARGS);
	}

	@Override
	public int getBitrate() throws RemoteException {
		return callInt(19, NO_ARGS);
	}

	@Override
	public void setBitrate(int value) throws RemoteException {
		call(22, request -> request.writeInt(value));
	}

	@Override
	public List getPlaylist() throws RemoteException {
		// Built as an ArrayList of Strings from the reply; the raw List return type leaves the
		// element type unchecked for callers.
		return call(15, NO_ARGS, Parcel::createStringArrayList);
	}

	@Override
	public boolean isEqualizerOn() throws RemoteException {
		return callBoolean(47, NO_ARGS);
	}

	@Override
	public int getTrackIndex() throws RemoteException {
		return callInt(61, NO_ARGS);
	}

	@Override
	public int getTrackLength(int index) throws RemoteException {
		return callInt(21, request -> request.writeInt(index));
	}

	@Override
	public byte[] getThumbnail() throws RemoteException {
		// createByteArray returns a new array from the reply, or null when the stub wrote a null
		// array.
		return call(53, NO_ARGS, Parcel::createByteArray);
	}

	@Override
	public byte[] getCoverArt(int coverSize) throws RemoteException {
		// Unlike writeBlock, the bytes come back as a new array rather than into one the caller
		// passes.
		return call(72, request -> request.writeInt(coverSize), Parcel::createByteArray);
	}
}
