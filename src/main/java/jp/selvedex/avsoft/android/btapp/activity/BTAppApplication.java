/*
 * Keeps the process-wide player state for the app's screens. onCreate starts and binds
 * PlayerService, and most methods then forward to the bound IPlayerService. Each wrapper skips the
 * call while playerService is null and prints a RemoteException instead of rethrowing it. Screens
 * register through the setters so playback events can be posted to whichever player screen exists,
 * and a flag holds a playback request until one does. Shuffle is done here rather than in the
 * service: setShuffleMode reorders the cached track list, keeps an unshuffled copy to restore, and
 * pushes the new order, index and folder names to the service.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.selvedex.avsoft.android.btapp.player.PlayerControl;
import jp.selvedex.avsoft.android.btapp.player.IPlayerService;
import jp.selvedex.avsoft.android.btapp.player.PlayerService;

public class BTAppApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private final String logTag = "TestApplication";
	/**
	 * Screen references stay null until the matching setter is called; sendPlaybackMessage and
	 * setShuffleMode read playerActivity and tempoPlayerActivity to route messages.
	 */
	PortalActivity portalActivity = null;
	MusicLibraryActivity musicLibraryActivity = null;
	TrackInAlbumActivity trackInAlbumActivity = null;
	TrackInArtistActivity trackInArtistActivity = null;
	private TrackInPlayListActivity trackInPlayListActivity = null;
	AlbumInArtistActivity albumInArtistActivity = null;
	AlbumInGenreActivity albumInGenreActivity = null;
	PlayerActivity playerActivity = null;
	TempoPlayerActivity tempoPlayerActivity = null;
	private EffectSetActivity effectSetActivity = null;
	private BassBoostActivity bassBoostActivity = null;
	private EqualizerActivity equalizerActivity = null;
	private SettingMainActivity settingMainActivity = null;
	private SettingSelectHavingProductActivity settingSelectHavingProductActivity = null;
	private SettingSelectConnectProductActivity settingSelectConnectProductActivity = null;
	/**
	 * Live track order used by setShuffleMode. setTrackList stores a CopyOnWriteArrayList copy,
	 * and getTrackList hands out that same list, not a copy.
	 */
	private List trackList = null;
	/**
	 * Unshuffled copy taken when shuffle is switched on. setShuffleMode restores it and sets it
	 * back to null when shuffle is switched off.
	 */
	private List shuffleBackupList = null;

	/**
	 * Proxy to the bound player service. Binding is asynchronous, so every wrapper tests it for
	 * null and falls back to a default result.
	 */
	IPlayerService playerService = null;
	ServiceConnection serviceConnection = null;
	private Intent serviceIntent = null;

	private int currentIndex = 0;
	int pendingPosition = 0;
	private boolean shuffleEnabled = false;
	/**
	 * Filled by setTrackNames, which setShuffleMode calls with the folder names of the new order.
	 */
	private String[] trackUris = null;
	private double playbackSpeed = 1.0;
	int playerMode = 0;

	boolean transitioning = false;
	public boolean ready = false;
	private boolean pendingPlayback = false;
	PlayerControl playerCallback = new AppPlayerCallback(this);

	Handler handler;

	@Override
	public void onActivityCreated(Activity paramActivity,
			Bundle paramBundle) {
	}

	@Override
	public void onActivityDestroyed(Activity paramActivity) {
	}

	@Override
	public void onActivityPaused(Activity paramActivity) {
	}

	@Override
	public void onActivityResumed(Activity paramActivity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity paramActivity,
			Bundle paramBundle) {
	}

	@Override
	public void onActivityStarted(Activity paramActivity) {
	}

	@Override
	public void onActivityStopped(Activity paramActivity) {
	}

	@Override
	public void onCreate() {
		Log.v(this.logTag, "--- onCreate() in ---");
		// One intent serves both startService and bindService, so both reach the same
		// PlayerService component.
		this.serviceIntent = new Intent(this, PlayerService.class);

		if (this.playerService == null)
			this.serviceConnection = new AppServiceConnection(this);

        // Starting before binding keeps the service alive apart from the binding. Since
        // bindService gets flag 0 rather than BIND_AUTO_CREATE, the binding relies on this start
        // to create the service.
        startService(this.serviceIntent);
        bindService(this.serviceIntent, this.serviceConnection, 0);
		registerActivityLifecycleCallbacks(this);
		// The handler is created last; playTrackAt, getPreviousTrack and nextTrack post message 2
		// to it when the service reports -1.
		this.handler = new AppMessageHandler(this);
	}
        @Override public void onTerminate(){
            Log.v(this.logTag, "--- onTerminate() in ---");
        }
	/**
	 * Posts message 8 to the normal player screen if one is registered, else to the tempo player.
	 * With neither registered, the request is kept in pendingPlayback for a screen to pick up
	 * through consumePendingPlayback.
	 */
	final void sendPlaybackMessage()
	{
		if (this.playerActivity != null)
		{
			this.playerActivity.playerHandler.sendEmptyMessage(8);
		}
		else if (this.tempoPlayerActivity != null)
		{
			this.tempoPlayerActivity.uiHandler.sendEmptyMessage(8);
		}
		else
		{
			this.pendingPlayback = true;
		}
	}
	/**
	 * Like the getters below, returns the service value, or the local default (0 here) when
	 * unbound or when the call throws RemoteException.
	 */
	public int getPlayerStatus()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getSampleCount();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public boolean isShuffleEnabled()
	{
		return this.shuffleEnabled;
	}
	public List getTrackList()
	{
		return this.trackList;
	}
	public double getPlaybackSpeed()
	{
		return this.playbackSpeed;
	}
	public int getVolumeLevel()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getRepeat();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public int getEqualizerMode()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getPlaylistSize();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void stopPlayer()
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.play();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * transitioning is set before the service check, so it flips even when unbound; stopSeeking
	 * clears it the same way. Both catch every Exception, not only RemoteException.
	 */
	public void startSeeking()
	{
		try
		{
			this.transitioning = true;
			if (this.playerService != null)
			{
				this.playerService.prev();
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	public void stopSeeking()
	{
		try
		{
			this.transitioning = false;
			if (this.playerService != null)
			{
				this.playerService.reset();
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	/**
	 * True when the service's getChannels value is above 0. getConnectionState returns that raw
	 * value, and pause treats 2 as playing.
	 */
	public boolean isPlayerActive()
	{
		boolean bool = false;
		try
		{
			if (this.playerService != null)
			{
				bool = this.playerService.getChannels() > 0;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return bool;
	}
	/**
	 * Does nothing while no library screen is registered.
	 */
	public void refreshMusicLibrary()
	{
		if (this.musicLibraryActivity != null)
		{
			this.musicLibraryActivity.requestRefresh();
		}
	}
	public void clearDatabase()
	{
		try
		{
			// The service's isConnected posts the database thread's rebuild: the track database
			// is emptied, then filled again from the media store.
			if (this.playerService != null)
			{
				this.playerService.isConnected();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	
	public SettingMainActivity getSettingMainActivity()
	{
		return this.settingMainActivity;
	}
	
	/**
	 * Only stored locally; the service is not told.
	 */
	public void setPlaybackSpeed(double paramDouble)
	{
		this.playbackSpeed = paramDouble;
	}
	public void setPlaybackMode(int paramPlaybackMode)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setTimeout(paramPlaybackMode);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void sendRawData(int paramInt, byte[] paramArrayOfByte)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.writeBlock(paramInt, paramArrayOfByte);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setCurrentTrackName(String paramCurrentTrackName)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setFolder(paramCurrentTrackName);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Copies the argument, so later changes to paramList do not reach trackList. The
	 * CopyOnWriteArrayList constructor does not accept a null list.
	 */
	public void setTrackList(List paramList)
	{
		this.trackList = new CopyOnWriteArrayList(paramList);
	}
	public void setAlbumInArtistActivity(AlbumInArtistActivity paramAlbumInArtistActivity)
	{
		this.albumInArtistActivity = paramAlbumInArtistActivity;
	}
	public void setAlbumInGenreActivity(AlbumInGenreActivity paramAlbumInGenreActivity)
	{
		this.albumInGenreActivity = paramAlbumInGenreActivity;
	}
	public void setBassBoostActivity(BassBoostActivity paramBassBoostActivity)
	{
		this.bassBoostActivity = paramBassBoostActivity;
	}
	public void setEffectSetActivity(EffectSetActivity paramEffectSetActivity)
	{
		this.effectSetActivity = paramEffectSetActivity;
	}
	public void setEqualizerActivity(EqualizerActivity paramEqualizerActivity)
	{
		this.equalizerActivity = paramEqualizerActivity;
	}
	public void setMusicLibraryActivity(MusicLibraryActivity paramMusicLibraryActivity)
	{
		this.musicLibraryActivity = paramMusicLibraryActivity;
	}
	public void setPlayerActivity(PlayerActivity paramPlayerActivity)
	{
		this.playerActivity = paramPlayerActivity;
	}
	public void setPortalActivity(PortalActivity paramPortalActivity)
	{
		this.portalActivity = paramPortalActivity;
	}
	public void setSettingMainActivity(SettingMainActivity paramSettingMainActivity)
	{
		this.settingMainActivity = paramSettingMainActivity;
	}
	public void setSettingSelectConnectProductActivity(SettingSelectConnectProductActivity paramSettingSelectConnectProductActivity)
	{
		this.settingSelectConnectProductActivity = paramSettingSelectConnectProductActivity;
	}
	public void setSettingSelectHavingProductActivity(SettingSelectHavingProductActivity paramSettingSelectHavingProductActivity)
	{
		this.settingSelectHavingProductActivity = paramSettingSelectHavingProductActivity;
	}
	public void setTempoPlayerActivity(TempoPlayerActivity paramTempoPlayerActivity)
	{
		this.tempoPlayerActivity = paramTempoPlayerActivity;
	}
	public void setTrackInAlbumActivity(TrackInAlbumActivity paramTrackInAlbumActivity)
	{
		this.trackInAlbumActivity = paramTrackInAlbumActivity;
	}
	public void setTrackInArtistActivity(TrackInArtistActivity paramTrackInArtistActivity)
	{
		this.trackInArtistActivity = paramTrackInArtistActivity;
	}
	public void setTrackInPlayListActivity(TrackInPlayListActivity paramTrackInPlayListActivity)
	{
		this.trackInPlayListActivity = paramTrackInPlayListActivity;
	}
	public void setMuted(boolean paramBoolean)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setEnabled(paramBoolean);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Switches shuffle on or off for the cached track list and pushes the result to the service.
	 * Turning it off expects trackList and a shuffleBackupList left by an earlier enable call.
	 * Turning it on expects paramTrackIndex to be -1 or a valid index into trackList.
	 */
	public void setShuffleMode(boolean paramBoolean, int paramTrackIndex)
	{
		// localList1 is the live list from getTrackList, so the remove and shuffle below change
		// trackList in place before setTrackList replaces it with a copy.
		List localList1 = getTrackList();
		int i = 0;
		if (!paramBoolean)
		{
			// Restore the unshuffled order and find the playing track in it
			TrackInfo localTrackInfo2 = ((TrackInfo)localList1.get(getPlayTime()));
			String str = localTrackInfo2.getId();
			for (i = 0; i < this.shuffleBackupList.size(); i++)
			{
				TrackInfo localTrackInfo1 = (TrackInfo)this.shuffleBackupList.get(i);
				if (localTrackInfo1.getId().compareTo(str) == 0) {
					break;
				}
			} 
			// No id matched, so the index falls back to the service value read by getBitRate.
			if (i >= this.shuffleBackupList.size()) {
				i = getBitRate();
			}
			localList1 = new CopyOnWriteArrayList(this.shuffleBackupList);
			// Cleared once restored; only the enable branch sets it again.
			this.shuffleBackupList = null;
			// Queue mode 0 marks unshuffled and 1 shuffled; setQueueMode also updates the shared
			// controller.
			setQueueMode(0);
		}
		else
		{
			// Shuffle the list, keeping the selected track at the top
			this.shuffleBackupList = new CopyOnWriteArrayList(localList1);
			Object localObject = null;
			// With paramTrackIndex -1 nothing is pinned and the whole list is shuffled. Example:
			// [A,B,C,D] with index 2 removes C, shuffles [A,B,D] to, say, [D,A,B], then reinserts
			// C to give [C,D,A,B].
			if (paramTrackIndex >= 0)
			{
				localObject = (TrackInfo)localList1.get(paramTrackIndex);
				localList1.remove(paramTrackIndex);
			}
			Collections.shuffle(localList1);
			if ((paramTrackIndex >= 0) && (localObject != null))
			{
				localList1.add(0, (TrackInfo)localObject);
			}
			setQueueMode(1);
		}
		// In the enable branch i is still 0, which is where the selected track now sits; the
		// service receives the index through setBitrate.
		setCurrentIndex(i);
		setTrackList(localList1);
		// Builds one folder name per entry in the new order. The same array is stored locally and
		// sent to the service as its playlist.
		String[] arrayOfString = new String[localList1.size()];
		for (int j = 0; j < localList1.size(); j++)
		{
			TrackInfo localTrackInfo3 = (TrackInfo)localList1.get(j);
			arrayOfString[j] = localTrackInfo3.getFolderName();
		}

		setTrackNames(arrayOfString);
		setTrackUris(arrayOfString);
		// Message 5 gives the player screen the new index in arg1 and the shuffle state in arg2 (1
		// on, 0 off). Without a registered player screen nothing is sent.
		Message localMessage = new Message();
		if (this.playerActivity != null)
		{
			localMessage.arg1 = i;
			localMessage.arg2 = (paramBoolean ? 1 : 0);
			localMessage.what = 5;
			this.playerActivity.playerHandler.sendMessage(localMessage);
		}
	}
	public void sendData(byte[] paramArrayOfByte)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.writeData(paramArrayOfByte);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setTrackUris(String[] paramArrayOfString)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setPlaylist(paramArrayOfString);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public SettingSelectHavingProductActivity getSettingSelectHavingProductActivity()
	{
		return this.settingSelectHavingProductActivity;
	}
	public void setSeekPosition(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setOutputPort(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setLoopEnabled(boolean paramBoolean)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setLoop(paramBoolean);
			}	
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setTrackNames(String[] paramArrayOfString)
	{
		this.trackUris = paramArrayOfString;
	}
	public boolean setVolumeLevel(double vol)
	{
		boolean bool = false;
		try
		{
			if (this.playerService != null)
			{
				bool = this.playerService.setSpeed((float)vol);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return bool;
	}
	public SettingSelectConnectProductActivity getSettingSelectConnectProductActivity()
	{
		return this.settingSelectConnectProductActivity;
	}
	public void setEffectLevel(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setHeadroom(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setRandomEnabled(boolean bInProcessing)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setShuffle(bInProcessing);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Returns -1 when unbound, while getPlayTime reads the same getState value but defaults to 0.
	 */
	public int getCurrentIndex()
	{
		int i = -1;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getState();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;	}
	public void setShuffleEnabled(boolean paramBoolean)
	{
		this.shuffleEnabled = paramBoolean;
	}
	public void setBassLevel(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setDelay(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Defaults to 100 rather than 0 when unbound or when the call fails.
	 */
	public int getMaxVolume()
	{
		int i = 100;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getTrackCount();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	/**
	 * Returns -2 when unbound and the service's value otherwise. A -1 from the service is also
	 * posted to the app handler as message 2 before it is returned.
	 */
	public int playTrackAt(int paramInt)
	{
		int i = -2;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getEntryAt(paramInt);
				// -1 from the service signals an error
				if (i == -1)
				{
					this.handler.sendEmptyMessage(2);
				}
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setScanEnabled(boolean paramBoolean)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setPreview(paramBoolean);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public int getRepeatMode()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				// The value setEffectLevel stored (the library's saved tab).
				i = this.playerService.getTrackIndex();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setEffectEnabled(boolean paramBoolean)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setMute(paramBoolean);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	public void setSelectedGroup(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setMode(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public List getTrackItems()
	{
		List localObject = null;
		try
		{
			if (this.playerService != null)
			{
				localObject = this.playerService.getPlaylist();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return localObject;
	}
	public void setSortMode(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setBalanceLevel(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Unlike the other getters, a failed call yields -1, which separates it from the 0 returned
	 * while unbound.
	 */
	public int getConnectionState()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getChannels();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
			i = -1;
		}

		return i;
	}
	/**
	 * The controller's shuffle status is updated first and regardless of binding, so it can differ
	 * from the service while playerService is null.
	 */
	public void setQueueMode(int playMode)
	{
		BaseActivity.getController().setShuffleStatus(playMode);
		try
		{
			if (this.playerService != null)
			{
				this.playerService.seek(playMode);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void stopPlayback()
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.next();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setEqualizerMode(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setLevel(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public void setCrossfade(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setTrackOffset(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Read-and-clear: a second call returns false until sendPlaybackMessage stores another
	 * request.
	 */
	public boolean consumePendingPlayback()
	{
		boolean bool = this.pendingPlayback;
		this.pendingPlayback = false;
		return bool;
	}
	public void resetPlayer()
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.stop();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public boolean isConnected()
	{
		boolean bool = false;
		try
		{
			if (this.playerService != null)
			{
				bool = this.playerService.isShuffle();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return bool;
	}
	public boolean skipTrack(int paramInt)
	{
		try
		{	    
			if (this.playerService != null)
			{
				this.playerService.isSupported(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the service's getMode result: -2 when unbound, and -1 is also posted as message 2.
	 * Afterwards the values set by setEqualizerMode and setCrossfade are reset to 0 on the
	 * service, even after a -1.
	 */
	public int getPreviousTrack()
	{
		int i = -2;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getMode();
				if (i == -1)
				{
					this.handler.sendEmptyMessage(2);
				}
				this.playerService.setLevel(0);
				this.playerService.setTrackOffset(0);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setSoundEffect(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setFilter(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Same pattern as getPreviousTrack, but reads getRemaining before resetting level and track
	 * offset to 0.
	 */
	public int nextTrack()
	{
		int i = -2;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getRemaining();
				if (i == -1)
				{
					this.handler.sendEmptyMessage(2);
				}
				this.playerService.setLevel(0);
				this.playerService.setTrackOffset(0);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setBalance(int balance)
	{
		try
		{	    
			if (this.playerService != null)
			{
				this.playerService.setSourceIndex(balance);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public int getTrackPosition()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getErrorCode();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	/**
	 * Stores the index locally and forwards it to the service's setBitrate; the local copy is kept
	 * even while unbound.
	 */
	public void setCurrentIndex(int idx)
	{
		this.currentIndex = idx;
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setBitrate(idx);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return;
	}
	public int getDuration()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getBitrate();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setTone(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setEqPreset(paramInt);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	public int getPlaybackStatus()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getHeadroom();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public void setFadeLevel(int paramInt)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setCoverSize(paramInt);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	public int getBufferLevel()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getDelay();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	/**
	 * Defaults to 3 rather than 0 when unbound or when the call fails.
	 */
	public int getSoundMode()
	{
		int i = 3;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getTimeout();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public boolean isSkipping()
	{
		boolean bool = false;
		try
		{
			if (this.playerService != null)
			{
				bool = this.playerService.isEqualizerOn();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return bool;
	}
	public int getPlayerPosition()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getCoverSize();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	public byte[] getArtwork()
	{
		byte[] localObject = null;
		try
		{
			if (this.playerService != null)
			{
				localObject = this.playerService.getThumbnail();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return localObject;
	}
	public String getCurrentTitle()
	{
		// Returns the empty string while unbound or after a RemoteException.
		String str = "";
		try
		{
			if (this.playerService != null)
			{
				str = this.playerService.getTitle();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return str;
	}
	public String[] getTrackUris()
	{
		return this.trackUris;
	}
	/**
	 * setShuffleMode uses this as the index of the playing track in the current list.
	 */
	public int getPlayTime()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getState();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
		return i;
	}
	/**
	 * Player mode chosen on the portal: 0 opens the normal player, 1 the tempo player.
	 */
	public void setMode(int mode)
	{
		this.playerMode = mode;
	}
	public int getPlayerMode()
	{
		return this.playerMode;
	}
	/**
	 * Pauses playback. The service's stop() toggles, so it is called only while playing.
	 */
	public void pause()
	{
		try
		{
			if (this.playerService != null && this.playerService.getChannels() == 2)
			{
				this.playerService.stop();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Starts the service's sleep timer; getVolumeLevel() reads the minutes back and
	 * getEqualizerMode() the minutes left.
	 */
	public void startSleepTimer(int minutes)
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.setCrossfade(minutes);
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * Stops the sleep timer and restores a faded volume, as stopPlayer() does.
	 */
	public void cancelSleepTimer()
	{
		try
		{
			if (this.playerService != null)
			{
				this.playerService.play();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}
	}
	/**
	 * setShuffleMode falls back to this value when the playing track is missing from the
	 * unshuffled backup.
	 */
	public int getBitRate()
	{
		int i = 0;
		try
		{
			if (this.playerService != null)
			{
				i = this.playerService.getBufferSize();
			}
		}
		catch (RemoteException localRemoteException)
		{
			localRemoteException.printStackTrace();
		}

		return i;
	}
}
