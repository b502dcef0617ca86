package jp.selvedex.avsoft.android.btapp.player;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of the IPlayerServiceCallback descriptor: marshals each PlayerControl call into a
 * transaction on a binder that lives in another process. The codes and argument order match
 * PlayerServiceCallbackStub.onTransact.
 */
class PlayerServiceCallbackProxy implements PlayerControl {

	private static final String DESCRIPTOR = "jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback";

	private final IBinder remote;

	PlayerServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private Parcel begin() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	@Override
	public void onPositionChanged(int i, int j) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		data.writeInt(j);
		call(1, data);
	}

	@Override
	public void onPlayStateChanged(int i) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		call(2, data);
	}

	@Override
	public void onPlayerInfoChanged(int i, int j) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		data.writeInt(j);
		call(3, data);
	}

	@Override
	public void onPlayerNotification(int i, int j) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		data.writeInt(j);
		call(4, data);
	}

	@Override
	public void onAnalysisProgress(int i) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		call(5, data);
	}

	@Override
	public void onPlayerStatus(int i) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		call(6, data);
	}

	@Override
	public void onSyncCompleted() throws RemoteException {
		Parcel data = begin();
		call(7, data);
	}

	@Override
	public void onServiceReady() throws RemoteException {
		Parcel data = begin();
		call(8, data);
	}

	@Override
	public void onReachedEndPoint() throws RemoteException {
		Parcel data = begin();
		call(9, data);
	}

	@Override
	public void onSyncStarted() throws RemoteException {
		Parcel data = begin();
		call(10, data);
	}

	@Override
	public void onDatabaseUpdated(String s) throws RemoteException {
		Parcel data = begin();
		data.writeString(s);
		call(11, data);
	}

	@Override
	public void onAnalysisStarted(String s) throws RemoteException {
		Parcel data = begin();
		data.writeString(s);
		call(12, data);
	}

	@Override
	public void onAnalysisFinished(int i) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		call(13, data);
	}

	@Override
	public void onTrackChanged(int i) throws RemoteException {
		Parcel data = begin();
		data.writeInt(i);
		call(14, data);
	}
}
