package jp.selvedex.avsoft.android.btapp.player;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Player commands that may be invoked across processes. Each method declares RemoteException,
 * which a caller sees when the binder on the other side has died or the transaction fails.
 */
public interface PlayerControl extends IInterface
{
    public abstract void setRange(int i, int j) throws RemoteException;

    public abstract void setIndex(int i) throws RemoteException;

    public abstract void setPosition(int i, int j) throws RemoteException;

    public abstract void setCrossfade(int i, int j) throws RemoteException;

    public abstract void setSource(String s) throws RemoteException;

    public abstract void load(String s) throws RemoteException;

    public abstract void setRepeat(int i) throws RemoteException;

    public abstract void setShuffle(int i) throws RemoteException;

    public abstract void setMode(int i) throws RemoteException;

    public abstract void setVolume(int i) throws RemoteException;

    public abstract void play() throws RemoteException;

    public abstract void pause() throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void next() throws RemoteException;
}
