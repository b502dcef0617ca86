/*
 * Defines the callbacks that a player service sends to its registered listeners. Every method
 * declares RemoteException, so an instance may be a Binder proxy into another process.
 * PlayerServiceStub turns incoming binders into these objects when listeners are added or removed.
 */
package jp.selvedex.avsoft.android.btapp.player;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlayerControl extends IInterface
{
    public abstract void onPlayerNotification(int i, int j) throws RemoteException;

    public abstract void onTrackChanged(int i) throws RemoteException;

    public abstract void onPositionChanged(int i, int j) throws RemoteException;

    public abstract void onPlayerInfoChanged(int i, int j) throws RemoteException;

    public abstract void onDatabaseUpdated(String s) throws RemoteException;

    public abstract void onAnalysisStarted(String s) throws RemoteException;

    public abstract void onPlayerStatus(int i) throws RemoteException;

    public abstract void onAnalysisProgress(int i) throws RemoteException;

    public abstract void onPlayStateChanged(int i) throws RemoteException;

    public abstract void onAnalysisFinished(int i) throws RemoteException;

    /**
     * The parameterless callbacks only signal that an event happened; they carry no data with it.
     */
    public abstract void onSyncStarted() throws RemoteException;

    public abstract void onReachedEndPoint() throws RemoteException;

    public abstract void onSyncCompleted() throws RemoteException;

    public abstract void onServiceReady() throws RemoteException;
}
