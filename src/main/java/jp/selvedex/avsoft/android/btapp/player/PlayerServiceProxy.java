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

	private static final String DESCRIPTOR = "jp.selvedex.avsoft.android.btapp.player.IPlayerService";

	private final IBinder remote;

	PlayerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public int findEntry(int type, String path) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(type);
			request.writeString(path);
			remote.transact(5, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getEntryAt(int i) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(i);
			remote.transact(4, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getPlaylistSize() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(80, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public String getTitle() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(74, request, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean isShuffle() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(78, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getAlbumId() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(76, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getRepeat() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(79, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void addListener(PlayerControl listener) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(1, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setEnabled(boolean enable) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(enable ? 1 : 0);
			remote.transact(46, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setShuffle(boolean shuffle) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(shuffle ? 1 : 0);
			remote.transact(48, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void removeListener(PlayerControl listener) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(2, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setPlaylist(String[] tracks) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeStringArray(tracks);
			remote.transact(14, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setCoverSize(int coverSize) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(coverSize);
			remote.transact(75, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void play() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(69, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void pause() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(70, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void prev() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(35, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void next() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(8, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void seek(int msec) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(msec);
			remote.transact(18, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setMute(boolean mute) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(mute ? 1 : 0);
			remote.transact(66, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setVolume(int percent) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(percent);
			remote.transact(9, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getState() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(67, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getDuration() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(63, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getPosition() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(65, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getVolume() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(55, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean isMuted() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(82, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void writeData(byte[] data) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(data == null ? -1 : data.length);
			remote.transact(52, request, reply, 0);
			reply.readException();
			if (data != null) {
				reply.readByteArray(data);
			}
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setMode(int mode) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(mode);
			remote.transact(12, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setFolder(String path) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeString(path);
			remote.transact(73, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getMode() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(10, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getChannels() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(20, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setSource(String path) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeString(path);
			remote.transact(37, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getCoverSize() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(51, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getBufferSize() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(24, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean isSupported(int format) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(format);
			remote.transact(29, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public String getVersion() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(25, request, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public String getCurrentPath() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(3, request, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getSampleCount() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(31, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void stop() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(6, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setFilter(int filter) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(filter);
			remote.transact(44, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setLoop(boolean loop) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(loop ? 1 : 0);
			remote.transact(77, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setSourceIndex(int index) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(index);
			remote.transact(50, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setLevel(int level) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(level);
			remote.transact(40, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getLevel(int i) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(i);
			remote.transact(32, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setBalanceLevel(int level) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(level);
			remote.transact(16, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setChannelRoute(int src, int dest) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(src);
			request.writeInt(dest);
			remote.transact(13, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public boolean checkRoute(int src, int dest) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(src);
			request.writeInt(dest);
			remote.transact(30, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void reset() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(36, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void selectTrack(int track) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(track);
			remote.transact(7, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public String getTrackName(int track) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(track);
			remote.transact(26, request, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getFormat() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(23, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public double getPeak() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		double result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(33, request, reply, 0);
			reply.readException();
			result = reply.readDouble();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public double[] getSpectrum(int size) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		double[] result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(size);
			remote.transact(28, request, reply, 0);
			reply.readException();
			result = reply.createDoubleArray();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public double[] getWaveform() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		double[] result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(27, request, reply, 0);
			reply.readException();
			result = reply.createDoubleArray();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(39, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean setSpeed(float speed) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeFloat(speed);
			remote.transact(34, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setPreview(boolean preview) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(preview ? 1 : 0);
			remote.transact(81, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setCrossfade(int length) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(length);
			remote.transact(56, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setOutputPort(int port) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(port);
			remote.transact(58, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void writeBlock(int size, byte[] data) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(size);
			request.writeInt(data == null ? -1 : data.length);
			remote.transact(71, request, reply, 0);
			reply.readException();
			if (data != null) {
				reply.readByteArray(data);
			}
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void flush() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(38, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getHeadroom() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(41, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setHeadroom(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(60, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setEqPreset(int preset) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(preset);
			remote.transact(68, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getDelay() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(43, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setDelay(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(62, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getTrackCount() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(59, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getRemaining() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(11, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getTimeout() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(45, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setTimeout(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(64, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public void setFadeTime(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(54, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public boolean isConnected() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(49, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setTrackOffset(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(42, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public int getErrorCode() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(17, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getBalance() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(57, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getBitrate() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(19, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public void setBitrate(int value) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(value);
			remote.transact(22, request, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			request.recycle();
		}
	}

	@Override
	public List getPlaylist() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		List result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(15, request, reply, 0);
			reply.readException();
			result = reply.createStringArrayList();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public boolean isEqualizerOn() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(47, request, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getTrackIndex() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(61, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public int getTrackLength(int index) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(index);
			remote.transact(21, request, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public byte[] getThumbnail() throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		byte[] result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			remote.transact(53, request, reply, 0);
			reply.readException();
			result = reply.createByteArray();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}

	@Override
	public byte[] getCoverArt(int coverSize) throws RemoteException {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		byte[] result;
		try {
			request.writeInterfaceToken(DESCRIPTOR);
			request.writeInt(coverSize);
			remote.transact(72, request, reply, 0);
			reply.readException();
			result = reply.createByteArray();
		} finally {
			reply.recycle();
			request.recycle();
		}
		return result;
	}
}
