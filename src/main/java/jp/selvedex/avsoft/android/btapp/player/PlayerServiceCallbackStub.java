/*
 * Receiving end of the IPlayerServiceCallback binder interface. A subclass supplies the
 * PlayerControl methods, and onTransact turns each incoming transaction code into a call to one of
 * them. asInterface gives callers a PlayerControl for any IBinder. It returns the object itself
 * when the binder belongs to this process, and otherwise wraps the binder in a
 * PlayerServiceCallbackProxy. Each handled call writes no exception into the reply, so the sending
 * side sees success once the method returns.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlayerServiceCallbackStub extends Binder implements
		PlayerControl {

	public PlayerServiceCallbackStub() {
		// Registering the descriptor lets queryLocalInterface find this object, so asInterface in
		// the same process skips the proxy.
		attachInterface(this, "jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
	}

	public static PlayerControl asInterface(IBinder iBinder) {
		PlayerControl in;

		// A null binder yields null rather than a proxy.
		if (iBinder == null) {
			in = null;
		} else {
			IInterface iLocalBinder = iBinder.queryLocalInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			// The instanceof test keeps a local interface of some other type from being cast; such
			// a binder is wrapped in a proxy instead.
			if (iLocalBinder != null && iLocalBinder instanceof PlayerControl) {
				in = (PlayerControl) iLocalBinder;
			} else {
				in = new PlayerServiceCallbackProxy(iBinder);
			}
		}

		return in;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean b = true;

		// Codes must match the ones the proxy sends. Arguments are read in the order they were
		// written, e.g. onPositionChanged reads its first int and then its second.
		switch (code) {
		// A descriptor query is answered directly, with no enforceInterface check.
		case INTERFACE_TRANSACTION:
			reply.writeString("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			break;
		case 2:
			// enforceInterface compares the descriptor the sender wrote first and throws
			// SecurityException on a mismatch, before any argument is read.
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onPlayStateChanged(data.readInt());
			reply.writeNoException();
			break;
		case 5:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onAnalysisProgress(data.readInt());
			reply.writeNoException();
			break;
		case 11:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onDatabaseUpdated(data.readString());
			reply.writeNoException();
			break;
		case 12:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onAnalysisStarted(data.readString());
			reply.writeNoException();
			break;
		case 7:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onSyncCompleted();
			reply.writeNoException();
			break;
		case 8:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onServiceReady();
			reply.writeNoException();
			break;
		case 9:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onReachedEndPoint();
			reply.writeNoException();
			break;
		case 10:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onSyncStarted();
			reply.writeNoException();
			break;
		case 6:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onPlayerStatus(data.readInt());
			reply.writeNoException();
			break;
		case 13:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onAnalysisFinished(data.readInt());
			reply.writeNoException();
			break;
		case 1:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onPositionChanged(data.readInt(), data.readInt());
			reply.writeNoException();
			break;
		case 3:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onPlayerInfoChanged(data.readInt(), data.readInt());
			reply.writeNoException();
			break;
		case 14:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onTrackChanged(data.readInt());
			reply.writeNoException();
			break;
		case 4:
			data.enforceInterface("jp.selvedex.avsoft.android.btapp.player.IPlayerServiceCallback");
			onPlayerNotification(data.readInt(), data.readInt());
			reply.writeNoException();
			break;
		default:
			// Codes not listed here go to Binder's default handling, and its result is returned.
			b = super.onTransact(code, data, reply, flags);
			break;
		}

		return b;
	}
}
