package jp.selvedex.avsoft.android.btapp.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.activity.ActivityNavigator;
import jp.selvedex.avsoft.android.btapp.activity.BaseActivity;
import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;
import jp.selvedex.avsoft.android.btapp.dbms.MediaStoreObserver;

/**
 * This class is player service for media playing. Clients bind to it to
 * control media playing.
 *
 */

public class PlayerService extends Service implements PlayerListener {

	/**
	 * The version of service.
	 */
	private final String version = "Version: 1.0.0";

	/**
	 * The Tag for debug.
	 */
	private final String tag = "PlayerService";

	/**
	 * The ID for notification.
	 */
	private int notificationId = 82735634;

	/**
	 * The playerStatusManager for service.
	 */
	PlayerStatusManager playerController = null;

	/**
	 * The Service Notification object.
	 */
	private Notification notification = null;

	/**
	 * The View for Notification
	 */
	private RemoteViews notificationViews = null;

	/**
	 * The helper to control from PlayerService.
	 */
	ActivityNavigator playerHelper = null;

	/**
	 * The music or player listener.
	 */
	final RemoteCallbackList<PlayerControl> listeners = new RemoteCallbackList<>();

	/**
	 * The helper to control Android system about AudioFocus
	 */
	AudioFocusHelper audioFocusHelper = null;

	/**
	 * The State about the focus for audio.
	 */
	AudioFocusState audioFocusState = AudioFocusState.NoFocusNoDuck;

	/**
	 * The audio manager used to register the media button receiver.
	 */
	private AudioManager audioManager;

	/**
	 * The object to manage bluetooth
	 */
	private BluetoothAdapter bluetoothAdapter = null;

	/**
	 * The componentName for MediaButtonBroadcastReceiver
	 */
	private ComponentName mediaButtonReceiver;

	/**
	 * The Listener about media storage DB.
	 */
	private MediaStoreObserver musicDatabase;

	/**
	 * The file path of now playing track
	 */
	String currentPath = "";

	/**
	 * The handler for position.
	 */
	Handler positionHandler;

	/**
	 * The playback position of now playing track.
	 */
	int playbackPosition;

	/**
	 * The maximum of volume for music playing
	 */
	int volumeMax = 100;

	/**
	 * The minimum of volume for music playing.
	 */
	int volumeMin = 0;

	/**
	 * The level of volume for music playing.
	 */
	int volumeLevel = 100;

	/**
	 * The flag that means Foreground Service is started.
	 */
	boolean foregroundStarted = false;

	/**
	 * The position of track now playing
	 */
	int currentIndex = -1;

	/**
	 * The color variation of BTApp
	 */
	String colorVariation = "Default";

	/**
	 * The flag to remember whether play after AudioFocus is gained
	 */
	boolean resumeOnFocus = false;

	/**
	 * The object of Binder for this service.
	 */
	PlayerServiceStub binder = new PlayerControlImpl(this);

	/**
	 * The receiver for service commands and audio/Bluetooth broadcasts.
	 */
	private BroadcastReceiver commandReceiver = new PlayerIntentReceiver(this);

	/**
	 * Construct the PlayerService. This is called by Android when the service
	 * is being create.
	 */
	public PlayerService() {
	}

	/**
	 * Load album art from music file.
	 * 
	 * @param filePath
	 *            the path of music file.
	 * @return Bitmap data of album art.
	 */
	private Bitmap loadAlbumArt(String filePath) {
		// Any RuntimeException from setDataSource, such as a missing or unreadable file, returns
		// null, so the caller uses the themed fallback icon.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();

		Bitmap bitmap = null;
		try {
			mmr.setDataSource(filePath);
		} catch (RuntimeException ex) {
			BitmapUtils.releaseRetriever(mmr);
			return bitmap;
		}

		byte[] data = mmr.getEmbeddedPicture();
		BitmapUtils.releaseRetriever(mmr);

		// Files without embedded art and bytes BitmapFactory cannot decode both leave the result
		// null. Only a decoded bitmap is scaled to 63 by 63.
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null)
				bitmap = BitmapUtils.scaleBitmap(getApplicationContext(), bitmap, 63, 63);
		}
		return bitmap;
	}

	/**
	 * This show notification.
	 * 
	 * @param filePath The path of MP3 file be playing.
	 * @param isPlay The boolean meaning whether player is playing or not.
	 */
	synchronized void updateNotification(String filePath,boolean isPlay) {
		String dateTitle = "";
		String artistTitle = "";
		String path = null;

		Bitmap iconBitmap = null;

		ContentResolver res = getContentResolver();
		Uri uri = AudioMediaContract.mediaUri;
		String target[] = { "title",
				"artist", "album_art_uri",
				"_data" };

		// The row is matched on the exact file path. Only the first row is read, even if several
		// match.
		Cursor cursor = res.query(uri, target,
				"_data" + "=?",
				new String[] { filePath }, null);

		// With no matching row, title and artist stay empty and path stays null, so no album art
		// is loaded.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			path = cursor.getString(cursor
					.getColumnIndex("_data"));
			dateTitle = cursor.getString(cursor
					.getColumnIndex("title"));
			artistTitle = cursor.getString(cursor
					.getColumnIndex("artist"));
		}
		// Closed here because the cursor is no longer needed once the three values are copied out.
		if (cursor != null)
			cursor.close();

		if (path != null && path.equals("") == false)
			iconBitmap = loadAlbumArt(path);

		// The fallback reads a PNG from the app files directory for the current color variation.
		// With "Default" the folder is <filesDir>/ColorVariation/ColorVariation_Default/.
		if (iconBitmap == null) {

			String selectedColor = BaseActivity.getController().getAppThemeName();
			String colorResource = this.getFilesDir().getAbsolutePath()
					+ "/" + "ColorVariation" + "/" + "ColorVariation_"
					+ selectedColor + "/";
			File root = new File(colorResource);

			iconBitmap = BitmapFactory.decodeFile(new File(root,
					"fy14_btapp_android_p_176.png").getAbsolutePath());
			iconBitmap = BitmapUtils.scaleBitmap(getApplicationContext(), iconBitmap, 63,
					63);
		}

		// Each button gets its own request code, 0 to 4. PendingIntents whose intents differ only
		// in extras count as equal. With FLAG_UPDATE_CURRENT, shared codes would make every button
		// send the last command set.
		Intent intentDisp = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		intentDisp.putExtra("command",
				"disp");
		PendingIntent pIntentDisp = PendingIntent.getBroadcast(this, 0,
				intentDisp, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intentTogglePause = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		intentTogglePause.putExtra("command",
				"togglepause");
		PendingIntent pIntentTogglePause = PendingIntent.getBroadcast(this, 1,
				intentTogglePause, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intentRew = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		intentRew.putExtra("command",
				"previous");
		PendingIntent pIntentRev = PendingIntent.getBroadcast(this, 2,
				intentRew, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intentFF = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		intentFF.putExtra("command",
				"next");
		PendingIntent pIntentFF = PendingIntent.getBroadcast(this, 3,
				intentFF, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intentStop = new Intent("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		intentStop.putExtra("command",
				"end");
		PendingIntent pIntentStop = PendingIntent.getBroadcast(this, 4,
				intentStop, PendingIntent.FLAG_UPDATE_CURRENT);

		// The first icon is shown while not playing. The second replaces it only when isPlay is
		// true.
		int playPause = R.drawable.fy14_btapp_android_p_301_306;
		if (isPlay == true) {
			playPause = R.drawable.fy14_btapp_android_p_302_307;
		}
		// The views are rebuilt on every call, so every image and click target is set again each
		// time.
		notificationViews = new RemoteViews(getPackageName(),
				R.layout.notification);
		notificationViews.setImageViewBitmap(R.id.imgIcon, iconBitmap);
		notificationViews.setTextViewText(R.id.txtTitle, dateTitle);
		notificationViews.setTextViewText(R.id.txtArtist, artistTitle);
		notificationViews.setImageViewResource(R.id.n_prev,
				R.drawable.fy14_btapp_android_p_303_308);
		notificationViews.setOnClickPendingIntent(R.id.n_prev,
				pIntentRev);
		notificationViews.setImageViewResource(R.id.n_play, playPause);
		notificationViews.setOnClickPendingIntent(R.id.n_play,
				pIntentTogglePause);
		notificationViews.setImageViewResource(R.id.n_skip,
				R.drawable.fy14_btapp_android_p_304_309);
		notificationViews.setOnClickPendingIntent(R.id.n_skip, pIntentFF);
		notificationViews.setImageViewResource(R.id.n_close,
				R.drawable.fy14_btapp_android_p_305_310);
		notificationViews
				.setOnClickPendingIntent(R.id.n_close, pIntentStop);

		// One Notification object is reused across updates. The flags below are OR-ed into it and
		// never cleared.
		if (notification == null) {
			notification = new Notification();
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = pIntentDisp;
		notification.icon = R.drawable.fy14_btapp_android_p_012;
		notification.contentView = notificationViews;
		// The first call makes the service foreground. Later calls only repost under the same id.
		// This method and stopForegroundService are both synchronized, so the flag and the
		// foreground state change together.
		if (foregroundStarted == true) {
			NotificationManager notificationMgr=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notificationMgr.notify(notificationId, notification);
		} else {
			startForeground(notificationId, notification);
			foregroundStarted = true;
		}

	}

	/**
	 * Start the specified track. This also sends the track change event and
	 * updates the notification.
	 * 
	 * @param trackIndex
	 *            The track index to start.
	 */
	public void startTrack(int trackIndex) {
		// Get the file path of track specified by trackIndex.
		currentPath = playerController.getTrackPath(trackIndex);

		AppLog.debug(tag,"nextStart() pos=" + trackIndex);

		// Send track change event.
		notifyListeners(PlayerEvent.PLAYING_MUSIC_CHANGED,
				trackIndex, 0, null);

		// Update the notification if the foreground service is started
		if (foregroundStarted == true) {
			// The notification shows the playing state only when getChannels returns 2. If the
			// call throws, it stays in the playing state.
			boolean isPlaying = true;
			try {
				if (binder.getChannels() != 2) {
					isPlaying = false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			updateNotification(currentPath, isPlaying);
		}
	}

	/**
	 * Update playback position of player.
	 * 
	 * @param positionMillisecond
	 *            The new playback position
	 * @param durationMillisecond
	 *            The entire duration
	 */
	public void updatePlaybackPosition(int positionMillisecond,
			int durationMillisecond) {
		// Listeners receive the new position before playbackPosition is stored.
		notifyListeners(PlayerEvent.PLAYBACK_POSITION_UPDATED,
				positionMillisecond, durationMillisecond, null);
		playbackPosition = positionMillisecond;
	}

	
	/**
	 * onPlaybackStatusChanged.
	 * update status of media player and notify listeners.
	 * 
	 * @param playbackStatus The status of music playing 
	 */
	public void onPlaybackStatusChanged(PlaybackStatus playbackStatus) {
		// Codes sent to listeners: STOPPED 0, PAUSED 1, PLAYING 2, END 3, UNKOWN_FORMAT 4. Every
		// other status is sent as 0. STOPPED and END also reset the stored position.
		int playStatus = 0;
		if (playbackStatus == PlaybackStatus.STOPPED) {
			playStatus = 0;
			playbackPosition = 0;
		} else if (playbackStatus == PlaybackStatus.PAUSED) {
			playStatus = 1;
		} else if (playbackStatus == PlaybackStatus.END) {
			playStatus = 3;
			// At END the notification is redrawn with the paused icon. This starts the foreground
			// service if it was not already running.
			updateNotification(currentPath, false);
			playbackPosition = 0;
		} else if (playbackStatus == PlaybackStatus.PLAYING) {
			playStatus = 2;
		} else if (playbackStatus == PlaybackStatus.UNKOWN_FORMAT) {
			playStatus = 4;
		}
		notifyListeners(PlayerEvent.PLAYBACK_STATUS_CHANGED,
				playStatus, 0, null);
	}

	/**
	 * Relays one event to every registered client. beginBroadcast cannot be nested, so this must
	 * not run on two threads at once or be re-entered from a callback. A RemoteException from one
	 * client is logged and the loop goes on. Events not listed below are dropped. For the two
	 * String events, param3 must be a String or null. Progress is read from param2, not param1.
	 */
	public void notifyListeners(PlayerEvent eventId, int param1, int param2,
			Object param3) {
		int currentListenerCount = listeners.beginBroadcast();
		int index;
		for (index = 0; index < currentListenerCount; ++index) {
			try {
				switch (eventId) {
				case VOLUME_STATUS_CHANGED:
					listeners.getBroadcastItem(index).onPlayerInfoChanged(param1,
							param2);
					break;
				case PLAYBACK_STATUS_CHANGED:
					listeners.getBroadcastItem(index).onPlayStateChanged(param1);
					break;
				case PLAYBACK_POSITION_UPDATED:
					listeners.getBroadcastItem(index)
							.onPositionChanged(param1, param2);
					break;
				case PLAYING_MUSIC_CHANGED:
					listeners.getBroadcastItem(index).onTrackChanged(param1);
					break;
				case DATABASE_SYNC_START:
					listeners.getBroadcastItem(index).onSyncStarted();
					break;
				case DATABASE_SYNC_FINISHED:
					listeners.getBroadcastItem(index).onSyncCompleted();
					break;
				case DATABASE_UPDATE_FINISHED:
					listeners.getBroadcastItem(index).onDatabaseUpdated(
							(String) param3);
					break;
				case MUSIC_FEATURE_EXTRACTION_STARTED:
					listeners.getBroadcastItem(index).onAnalysisStarted(
							(String) param3);
					break;
				case MUSIC_FEATURE_EXTRACTION_PROGRESS_CHANGED:
					listeners.getBroadcastItem(index).onAnalysisProgress(
							param2);
					break;
				case MUSIC_FEATURE_EXTRACTION_FINISHED:
					listeners.getBroadcastItem(index).onAnalysisFinished(param1);
					break;
				case SLEEP_TIME_UPDATE:
					listeners.getBroadcastItem(index).onPlayerNotification(
							param1, param2);
					break;
				}
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}

		}
		// Must always pair with beginBroadcast above, or the next broadcast fails.
		listeners.finishBroadcast();

	}

	@Override
	public void notifyChanged() {
		AppLog.debug(tag,"Get Gained Audio Focus !!!!!!");
		audioFocusState = AudioFocusState.Focused;

		// restart media player with new focus settings
		if (resumeOnFocus == true) {
			// The flag is cleared before restarting, so a second focus gain does not restart
			// again.
			resumeOnFocus = false;

			// Playback resumes only if the player is still paused. A stop or track end in the
			// meantime keeps it silent.
			if (playerController.getPlayerStatus() == PlaybackStatus.PAUSED) {
				playerController.playFromIndex(playerController
						.getSafeIndex());
			}

		}
	}

	@Override
	public void notifyChangedWithFlag(boolean isCanDuck) {
		AppLog.debug(tag,"onLostAudioFocus duck=" + isCanDuck);

		// Permanent and transient losses both arrive as false. Only a loss where ducking is
		// allowed arrives as true.
		if (isCanDuck) {
			audioFocusState = AudioFocusState.NoFocusCanDuck;
		} else {
			audioFocusState = AudioFocusState.NoFocusNoDuck;
		}

		// A ducking loss also stops playback. Only a player that was playing is stopped and marked
		// to resume when focus returns.
		if (playerController.getPlayerStatus() == PlaybackStatus.PLAYING) {
			try {
				binder.stop();
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			resumeOnFocus = true;
		}
	}

	public synchronized void stopForegroundService() {
		// The flag is cleared first, so the next updateNotification calls startForeground again
		// instead of only notify.
		foregroundStarted = false;
		stopForeground(true);
	}

	public void notifySleepTimeUpdate(int i, int j) {
		notifyListeners(PlayerEvent.SLEEP_TIME_UPDATE, i,
				j, null);
	}

	// Bind client to this service
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// Call to create the service.
	@Override
	public void onCreate() {
		super.onCreate();

		playerController = new PlayerStatusManager(this);

		playerHelper = new ActivityNavigator(this);
		// This replaces the initial notificationId, so both startForeground and notify use the
		// app_name resource id.
		notificationId = R.string.app_name;

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
		mediaButtonReceiver = new ComponentName(getPackageName(),
				MediaButtonBroadcastReceiver.class.getName());
		// Undone in onDestroy with the same ComponentName.
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

		IntentFilter iFilter = new IntentFilter();
		// This plain action is the one the notification buttons send, with the command held in the
		// "command" extra.
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.togglepause");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.pause");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.next");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.previous");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.vol_up");
		iFilter.addAction("jp.selvedex.avsoft.android.btapp.player.servicecommand.vol_down");
		iFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		iFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
		iFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
		iFilter.addAction("android.intent.action.HEADSET_PLUG");
		// Unregistered in onDestroy. This must stay paired, or the receiver leaks when the service
		// ends.
		registerReceiver(commandReceiver, iFilter);
		musicDatabase = new MediaStoreObserver(
				getApplicationContext(),
				playerController.getDatabaseHandler());
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth only gets a toast. The service still finishes starting.
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isEnabled()) {
				AppLog.debug(tag,"BT Start");
			} else {
				AppLog.debug(tag,"BT Cannot start");
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Bluetooth is not available", Toast.LENGTH_SHORT).show();
		}
		positionHandler = new ServiceMessageHandler(this);
	}

	// The system calls this to perform one time shutdown of the service
	@Override
	public void onDestroy() {
		AppLog.debug(tag,"Service End..............");
		musicDatabase.release();
		audioFocusHelper.abandonFocus();
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		unregisterReceiver(commandReceiver);
		stopForeground(true);

		Process.killProcess(Process.myPid());
		super.onDestroy();
	}
}
