/*
 * Turns each PlayerControl callback into a binder transaction, coded 1 to 14 in declaration order,
 * carrying its int or String arguments in parameter order or none at all. Every callback goes
 * through call, which writes the descriptor token first and rethrows any exception the remote side
 * reports. Flags 0 make each transaction synchronous, so a callback blocks until the remote side
 * replies.
 */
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

	/**
	 * Written first in every request; the receiving stub checks it against its own descriptor.
	 */
	private static final String DESCRIPTOR = "jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback";

	private final IBinder remote;

	PlayerServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/** Writes the arguments of one call into the request, after the interface token. */
	private interface Args {
		void write(Parcel data);
	}

	/**
	 * Shared by the callbacks that send only the interface token.
	 */
	private static final Args NO_ARGS = data -> { };

	/**
	 * Writes the interface token and then the arguments, transacts with the given code and reads
	 * the exception header. Both parcels are recycled whether or not the call succeeds.
	 */
	private void call(int code, Args args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			args.write(data);
			remote.transact(code, data, reply, 0);
			// Turns an exception the remote side wrote into a thrown exception here; no result
			// follows it.
			reply.readException();
		} finally {
			// Recycled in finally so a RemoteException from transact does not leave the pooled
			// parcels unreturned.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPositionChanged(int i, int j) throws RemoteException {
		call(1, data -> { data.writeInt(i); data.writeInt(j); });
	}

	@Override
	public void onPlayStateChanged(int i) throws RemoteException {
		call(2, data -> data.writeInt(i));
	}

	@Override
	public void onPlayerInfoChanged(int i, int j) throws RemoteException {
		call(3, data -> { data.writeInt(i); data.writeInt(j); });
	}

	@Override
	public void onPlayerNotification(int i, int j) throws RemoteException {
		call(4, data -> { data.writeInt(i); data.writeInt(j); });
	}

	@Override
	public void onAnalysisProgress(int i) throws RemoteException {
		call(5, data -> data.writeInt(i));
	}

	@Override
	public void onPlayerStatus(int i) throws RemoteException {
		call(6, data -> data.writeInt(i));
	}

	@Override
	public void onSyncCompleted() throws RemoteException {
		call(7, NO_ARGS);
	}

	@Override
	public void onServiceReady() throws RemoteException {
		call(8, NO_ARGS);
	}

	@Override
	public void onReachedEndPoint() throws RemoteException {
		call(9, NO_ARGS);
	}

	@Override
	public void onSyncStarted() throws RemoteException {
		call(10, NO_ARGS);
	}

	@Override
	public void onDatabaseUpdated(String s) throws RemoteException {
		call(11, data -> data.writeString(s));
	}

	@Override
	public void onAnalysisStarted(String s) throws RemoteException {
		call(12, data -> data.writeString(s));
	}

	@Override
	public void onAnalysisFinished(int i) throws RemoteException {
		call(13, data -> data.writeInt(i));
	}

	@Override
	public void onTrackChanged(int i) throws RemoteException {
		call(14, data -> data.writeInt(i));
	}
}
