/*
 * Runs the music player screen. onCreate reads the launch intent, loads theme bitmaps and a colour
 * from the app's files directory, binds views and animations, themes the two seek bars and wires
 * the control buttons, then creates PlayerHandler and may start progressRunnable on its own
 * thread. Track title, artist and duration come from a content query keyed by the current file
 * path, while playback position, modes and timer values are read from the shared BTAppApplication.
 * The activity registers itself with the application in onCreate and onResume and clears that in
 * onPause and onDestroy. Listener objects and the handler are given this activity, and its
 * package-visible methods redraw the screen from the fields kept here.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AspectLayout;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.AppLog;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * Player.
 * プレイヤ画面を表す activity
 * 楽曲再生に関わる各種操作が可能
 */
public class PlayerActivity extends BaseActivity {
	private static final String TAG = "PlayerActivity";

	/**
	 * Used both as milliseconds per second and as the music seek bar's maximum, so that bar's
	 * progress is in thousandths of the track.
	 */
	private static final int SECOND = 1000;
	private static final int MINUTE = 60;
	private static final int MAX_SYNC_RETRY = 3;

	/**
	 * Set in setupControlButtons from app.getTrackPosition(); 0, 1 and any other value each select
	 * a different repeat icon.
	 */
	int mRepeatMode = 0;
	/**
	 * Set in setupControlButtons from app.getDuration(); 0 selects one shuffle icon and any other
	 * value the other.
	 */
	int mShuffleMode = 0;
	// プログレスバー
	SeekBar musicSeekBar = null;
	// アートワークのマスク
	private ImageView albumArtMask;
	ImageView albumArtMaskSpread;
	ImageView rippleView;
	private Animation albumMaskTransAnimation;
	private Animation albumMaskSpreadAnimation;
	private Animation rippleAnimation;
	private Animation albumArtTransAnimation;
	Animation titleBarDownAnimation;

	// ボリューム調整 track volume seek bar
	SeekBar volumeSeekBar = null;

	// 曲プログレスバー TextView
	TextView progressTimeText = null;
	private TextView durationText = null;
	// リスト表示 ListView
	ListView playingListView = null;

	// アニメーションせりあがる for the view slide animation
	TranslateAnimation slideUpAnimation = null;
	// アニメーションさがる for the view superimposition animation
	TranslateAnimation slideDownAnimation = null;

	// 経過時間の分・秒の文字列
	String elapsedMinutesText = null;
	String elapsedSecondsText = null;
	// シーク操作中フラグ
	boolean isSeeking = false;

	/**
	 * Last value written to the music seek bar by updatePosition, in the 0 to 1000 range that
	 * setMax(SECOND) gives it.
	 */
	private int progressValue = 0;
	/**
	 * Track length in milliseconds from the media "duration" column. It is 0 when no row or no
	 * playlist is found, and the progress code checks for that before dividing by it.
	 */
	int durationMs = 0;
	// 現在の再生位置(秒)
	int positionSec = 0;

	public Handler playerHandler;
	// for image place holder
	private Drawable thumbDrawable;
	private Drawable defaultArtDrawable;

	// setting theme color
	private int themeColor;

	// setting mask bitmap
	private Bitmap maskBitmap;
	// setting album art mask spread bitmap
	private Bitmap spreadBitmap;

	AspectLayout titleBackLayout = null;

	// ボタン
	View playButton = null;
	private View rewButton = null;
	private View ffButton = null;
	View repeatButton = null;
	View shuffleButton = null;
	private View viewListButton = null;
	private View viewBackButton = null;

	// 曲表示
	// 曲名 TextView
	TextView titleText = null;
	// アーティスト名 TextView
	TextView artistText = null;
	// アルバムアート画像
	private ImageView albumArt = null;
	// 再生中の楽曲
	private String currentPath;
	TextView playingTrackNoText = null;
	PlayingListAdapter trackAdapter = null;
	// アプリケーションクラスのインスタンスを変数として保持
	BTAppApplication app = null;
	// 曲再生用 interface
	// 曲名
	String title = "";
	// アーティスト名
	String artist = "";

	int playlistSize = 0;

	// 曲リストを開いたときの再生位置
	int spareIndex = 0;

	/**
	 * Set by setSleepTimer to the mode number 1 to 4, or 0, not to the minute count shown in the
	 * label.
	 */
	int sleepMinutes = 0;

	// 曲リストの表示・非表示制御フラグ
	// プレイリスト画面表示フラグ show/hide control flag
	boolean isPlaylistVisible = false;
	// 音量キーのオペレーションがあったか
	boolean volumeKeyPressed = false;

	/**
	 * When true, the next refreshTrackInfo skips the duration text and progress bar refresh and
	 * clears the flag, so one set suppresses exactly one update.
	 */
	boolean skipDurationUpdate = false;
	/**
	 * Set in onCreate when the app's track list is null or has no entries.
	 */
	boolean isPlaylistEmpty = false;

	private Runnable sleepRunnable = new StatePollRunnable(this);

	/**
	 * Started on a new thread in onCreate only when app.isShuffleEnabled() is true.
	 */
	public Runnable progressRunnable = new PlayerStopRunnable(this);

	/**
	 * Set in onCreate when the connection state is 0 and the player status is above 0.
	 */
	boolean hasResumePosition = false;

	/**
	 * 再生位置の更新
	 *
	 * @param position
	 *            再生位置(秒)
	 */
	final void updatePosition(int position) {
		// The position is always stored, but the bar and time text change only when the user is
		// not dragging and a duration is known, so an update cannot yank the thumb away from the
		// user's finger.
		this.positionSec = position;
		if (!isSeeking && durationMs > 0) {
			int durationSec = durationMs / SECOND;
			// A duration under 1000 ms truncates to 0 seconds; it is only logged, which avoids
			// dividing by zero below.
			if (durationSec == 0) {
				AppLog.debug(TAG, "duration = " + durationSec + ", mDuration = " + durationMs);
			} else {
				// Scales seconds into the bar's 0 to 1000 range: position 90 with durationMs
				// 180000 gives durationSec 180 and progress 90 * 1000 / 180 = 500.
				progressValue = position * SECOND / durationSec;
				musicSeekBar.setProgress(progressValue);
				long minutes = position / MINUTE;
				long seconds = position % MINUTE;
				// setMaximumIntegerDigits(2) keeps only the last two digits, so 125 minutes is
				// stored as "25" here, while the shown text uses String.format and reads "125".
				NumberFormat instance = NumberFormat.getInstance();
				instance.setMaximumIntegerDigits(2);
				instance.setMinimumIntegerDigits(2);
				elapsedMinutesText = instance.format(minutes);
				elapsedSecondsText = instance.format(seconds);
				String timeString = String.format("%02d:%02d", minutes, seconds);
				progressTimeText.setText(timeString);
			}
		}
	}

	/**
	 * スリープタイマー表示の更新
	 *
	 * @param remaining
	 *            表示する残り時間
	 * @param status
	 *            1:タイマー終了
	 */
	final void onSleepTimerTick(int remaining, int status) {
		// Status 1 resets the timer through setSleepTimer(0), which shows "OFF" and sets
		// sleepMinutes to 0; any other status writes the remaining count as plain text.
		if (status == 1) {
			setSleepTimer(0);
		} else {
			sleepTimeText.setText("" + remaining);
		}
	}

	/**
	 * 音量の変更
	 *
	 * @param increase
	 *            増加:true 減少:false
	 */
	private void adjustVolume(boolean increase) {
		// Moves only the on-screen volume bar by one step, clamped to 0 through maxVolume: with
		// maxVolume 15 and currentVolume 15, "up" gives 16, which is cut back to 15.
		// dispatchKeyEvent still passes the key to super.
		if (increase) {
			// プロテクタの処理を追記
			currentVolume++;
			if (currentVolume > maxVolume) {
				currentVolume = maxVolume;
			}
			volumeSeekBar.setProgress(currentVolume);
		} else {
			// プロテクタの処理を追記
			currentVolume--;
			if (currentVolume <= 0) {
				currentVolume = 0;
			}
			volumeSeekBar.setProgress(currentVolume);
		}
	}

	/**
	 * Reads files from <filesDir>/ColorVariation/ColorVariation_<theme name>, decodes four PNGs
	 * and reads colour C101 of that theme's "Default" entry. It must run before bindViews and
	 * setupSeekBars, which use themeColor, the mask bitmaps and thumbDrawable. A missing file
	 * makes BitmapFactory.decodeFile return null.
	 */
	private void loadThemeResources() {
		// get theme color
		String curThemeName = getController().getAppThemeName();
		File appFilePath = new File(new StringBuilder(String.valueOf(
				getFilesDir().getAbsolutePath())).append("/")
				.append("ColorVariation").append("/")
				.append("ColorVariation_").append(curThemeName).toString());

		// setting any bitmap for thumb image
		File thumbColorFile = new File(appFilePath,
				"fy14_btapp_android_p_221.png");
		String path = thumbColorFile.getAbsolutePath();
		Bitmap thumbBmp = BitmapFactory.decodeFile(path);
		thumbDrawable = new BitmapDrawable(getResources(), thumbBmp);

		ThemeConfig colorConf = getController().getEffectInfo();
		int r = colorConf.getThemeMap().get(curThemeName).getThemes().get("Default")
				.getColors().get("C101").getRed();
		int g = colorConf.getThemeMap().get(curThemeName).getThemes().get("Default")
				.getColors().get("C101").getGreen();
		int b = colorConf.getThemeMap().get(curThemeName).getThemes().get("Default")
				.getColors().get("C101").getBlue();
		// The alpha component is multiplied by 255 and truncated, so 0.5 becomes 127.
		int opacity = (int) (colorConf.getThemeMap().get(curThemeName)
				.getThemes().get("Default").getColors().get("C101").getAlpha() * 255.0F);

		themeColor = Color.argb(opacity, r, g, b);

		// default image for album art
		File defaultArtFile = new File(appFilePath,
				"fy14_btapp_android_p_228.png");
		String defaultArtPath = defaultArtFile.getAbsolutePath();
		Bitmap defaultArtBmp = BitmapFactory.decodeFile(defaultArtPath);
		defaultArtDrawable = new BitmapDrawable(getResources(), defaultArtBmp);

		// setting some bitmap for mask image
		File maskBitmapFile = new File(appFilePath,
				"fy14_btapp_android_p_274.png");
		String maskFilePath = maskBitmapFile.getAbsolutePath();
		maskBitmap = BitmapFactory.decodeFile(maskFilePath);

		// setting album art mask spread bitmap
		File spreadBitmapFile = new File(appFilePath, "region_fill.png");
		String spreadFilePath = spreadBitmapFile.getAbsolutePath();
		spreadBitmap = BitmapFactory.decodeFile(spreadFilePath);
	}

	private void bindViews() {
		// The display width is used as the distance for the list slide animations.
		int realDisplaySize = BitmapUtils.getDisplayWidth(this);
		// --------------- インタフェース表示処理
		titleBackLayout = (AspectLayout) this.findViewById(R.id.TitleBack);
		titleBackLayout.setBackgroundColor(themeColor);
		titleBackLayout.setAlpha(0.85F);

		titleText = (TextView) this.findViewById(R.id.Title);
		artistText = (TextView) this.findViewById(R.id.Artist);
		albumArt = (ImageView) this.findViewById(R.id.AlbumArt);

		viewListButton = this.findViewById(R.id.ViewList);
		viewBackButton = this.findViewById(R.id.ViewBack);
		playingTrackNoText = (TextView) this.findViewById(R.id.playingTrackNo);
		playingListView = (ListView) findViewById(R.id.playingList);

		// ドラッグバー関連プログレスバー
		durationText = (TextView) this.findViewById(R.id.Duration);

		albumArtMaskSpread = (ImageView) this
				.findViewById(R.id.player_ImageAlbumArtMaskSpread);
		albumArtMask = (ImageView) this
				.findViewById(R.id.player_ImageAlbumArtMask);
		rippleView = (ImageView) this.findViewById(R.id.player_ImageRipple1);
		sleepTimeText = (TextView) this.findViewById(R.id.sleepTimeText);
		albumArtMask.setImageBitmap(maskBitmap);
		albumArtMaskSpread.setImageBitmap(spreadBitmap);

		albumMaskTransAnimation = AnimationUtils.loadAnimation(this,
				R.anim.player_albummask_trans);
		albumMaskTransAnimation
				.setAnimationListener(new HideAnimationListener(this));
		albumMaskSpreadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.player_albummaskspread);
		rippleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.player_ripple1_trans);
		albumArtTransAnimation = AnimationUtils.loadAnimation(this,
				R.anim.player_albumart_trans);
		titleBarDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.player_titlebar_down);

		// 曲リスト
		slideUpAnimation = new TranslateAnimation(0, 0, realDisplaySize, 0);
		slideUpAnimation.setDuration(500);
		slideUpAnimation.setFillEnabled(true);
		slideUpAnimation.setFillAfter(true);

		slideDownAnimation = new TranslateAnimation(0, 0, 0, realDisplaySize);
		slideDownAnimation.setDuration(500);
		slideDownAnimation.setFillEnabled(true);
		slideDownAnimation.setFillAfter(true);

		AspectLayout playingListViewLayout = (AspectLayout) this
				.findViewById(R.id.playingListView);

		// Zero-length animation that places the list layout one display width down at once, so the
		// track list starts off screen; ShowListAnimationListener receives its events.
		TranslateAnimation showPlayingListAnime = new TranslateAnimation(0, 0,
				0, realDisplaySize);
		showPlayingListAnime.setDuration(0);
		showPlayingListAnime.setFillEnabled(true);
		showPlayingListAnime.setFillAfter(true);
		showPlayingListAnime
				.setAnimationListener(new ShowListAnimationListener(this));

		playingListViewLayout.setAnimation(showPlayingListAnime);
		// --------------- オペレーション用リスナ

		playingListView.setAlpha(0.95F);
		playingListView.setBackgroundColor(getResources().getColor(
				R.color.c002));

		// The adapter is built only on the first call and reused after that; a null track list
		// leaves the ListView without an adapter.
		List<String> trackList = app.getTrackList();
		if (trackList != null) {
			if (trackAdapter == null) {
				trackAdapter = new PlayingListAdapter(this,
						R.layout.trackinplaylist, trackList, 1);
			}
			playingListView.setAdapter(trackAdapter);
		}

		// ボタンのイベントリスナ
		viewListButton.setOnClickListener(new PlayingListToggleListener(this));

		// 戻るボタンのイベントリスナ
		viewBackButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * 再生中の楽曲を表示
	 */
	final void refreshTrackInfo() {
		// The index comes from app.getPlayTime() and the paths from app.getTrackItems(). An empty
		// or null list sets placeholder text and zeroes durationMs and playlistSize. An index at
		// or past the end returns early, leaving the earlier title, artist and duration in place.
		int currentIndex = app.getPlayTime();
		List<String> trackPaths = app.getTrackItems();
		if (trackPaths == null || trackPaths.isEmpty()) {
			artist = "Artist";
			title = "Title";
			durationMs = 0;
			playlistSize = 0;
		} else {
			playlistSize = trackPaths.size();
			if (currentIndex < playlistSize) {
				String filePath = trackPaths.get(currentIndex);

				boolean isDataAvailable = false;
				ContentResolver resolver = this.getApplicationContext()
						.getContentResolver();
				// Looks up the row whose "_data" column equals the file path; only the first
				// matching row is read.
				Cursor cursor = resolver.query(AudioMediaContract.mediaUri, new String[] {
						"_data", "album",
						"artist", "title",
						"duration", "album_art_uri" },
						"_data=?", new String[] { filePath }, null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					artist = cursor.getString(cursor
							.getColumnIndex("artist"));
					title = cursor.getString(cursor
							.getColumnIndex("title"));
					durationMs = cursor.getInt(cursor
							.getColumnIndex("duration"));
					// currentPath changes only when a row is found, so after a failed lookup
					// refreshUi still decodes artwork from the previous path.
					currentPath = filePath;
					isDataAvailable = true;
				}
				if (cursor != null) {
					cursor.close();
				}

				if (!isDataAvailable) {
					artist = "Artist";
					title = "Title";
					durationMs = 0;
				}

				if (isPlaylistVisible) {
					trackAdapter.notifyDataSetChanged();
				}

				if (!skipDurationUpdate) {
					// 再生完了時間StringのFormatを設定
					int durationMininutes = durationMs / SECOND / MINUTE;
					int durationSecond = ((durationMs / SECOND) % MINUTE);
					String durationString = String.format("%02d:%02d",
							durationMininutes, durationSecond);
					durationText.setText(durationString);

					updateProgressBar();
				} else {
					skipDurationUpdate = false;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * システムが保持するボリューム情報に合わせる
	 */
	final void syncVolumeFromSystem() {
		// Replaces the locally counted volume with the system's STREAM_MUSIC level, so key-press
		// counting cannot drift from the real value.
		AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		if ((am.isBluetoothA2dpOn()) || (am.isWiredHeadsetOn())) {
		}
		// プロテクタの処理を追記
		currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(currentVolume);
	}

	/**
	 * 再生Time情報の更新
	 */
	private void updateProgressBar() {
		// 現在の再生時間
		int pos = app.getPlayerStatus();

		// pos is in seconds; with pos 90 and durationMs 180000, 90000 / 180000 * 1000 gives 500,
		// matching the 0 to 1000 bar range. It stays 0 when no duration is known.
		int seekBarProg = 0;
		// プログレスバーに反映
		if (durationMs > 0) {
			seekBarProg = (int) ((pos * (float) SECOND) / durationMs * SECOND);
		}
		musicSeekBar.setProgress(seekBarProg);

		/* 現在の再生時間のString版 */
		int durationMininutes = pos / MINUTE;
		int durationSecond = (pos % MINUTE);

		NumberFormat instance = NumberFormat.getInstance();
		instance.setMaximumIntegerDigits(2);
		instance.setMinimumIntegerDigits(2);
		elapsedMinutesText = instance.format(durationMininutes);
		elapsedSecondsText = instance.format(durationSecond);
		String durationString = String.format("%02d:%02d", durationMininutes,
				durationSecond);
		progressTimeText.setText(durationString);

	}

	/**
	 * Tints layer 1, a ClipDrawable, of each progress drawable with themeColor. PorterDuff SRC
	 * replaces its pixels with that colour. progressTimeText is found before updateProgressBar
	 * runs, because that call writes to it.
	 */
	private void setupSeekBars() {
		LayerDrawable thumbDrawable = (LayerDrawable) getResources()
				.getDrawable(R.drawable.fy14_btapp_android_p_201_202_blue);
		ClipDrawable clipDraw = (ClipDrawable) (thumbDrawable
				.getDrawable(1));

		clipDraw.setColorFilter(themeColor, PorterDuff.Mode.SRC);
		thumbDrawable.invalidateSelf();

		// --------------- インタフェース表示処理
		// ドラッグバー用プログレスバー
		musicSeekBar = (SeekBar) this.findViewById(R.id.musicSeekBar);
		musicSeekBar.setProgressDrawable(thumbDrawable);

		progressTimeText = (TextView) this.findViewById(R.id.ProgressTime);
		durationText = (TextView) this.findViewById(R.id.Duration);

		// This range is the reason updatePosition and updateProgressBar both scale to 0 to 1000.
		musicSeekBar.setMax(SECOND);
		updateProgressBar();
		musicSeekBar
				.setOnSeekBarChangeListener(new PlayerSeekListener(this)); // seek
																			// bar

		// volume seek bar
		AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);

		this.currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		boolean isAvailableWired = am.isWiredHeadsetOn();
		if (isAvailableWired) {
		}
		boolean isAvailableBtA2dp = am.isBluetoothA2dpOn();
		if (isAvailableBtA2dp) {
		}
		// システムの最大に合わせる
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar = (SeekBar) this.findViewById(R.id.sVolume);

		LayerDrawable thumbDrawable_volumnseek = (LayerDrawable) getResources()
				.getDrawable(R.drawable.fy14_btapp_android_volume_blue);
		ClipDrawable clipDraw_volumnseek = (ClipDrawable) (thumbDrawable_volumnseek
				.getDrawable(1));

		clipDraw_volumnseek.setColorFilter(themeColor, PorterDuff.Mode.SRC);
		thumbDrawable_volumnseek.invalidateSelf();

		volumeSeekBar.setProgressDrawable(thumbDrawable_volumnseek);
		// "this." is needed because the local LayerDrawable named thumbDrawable hides the field,
		// which holds the theme's PNG thumb.
		volumeSeekBar.setThumb(this.thumbDrawable);
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(volume);

		volumeSeekBar
				.setOnSeekBarChangeListener(new VolumeSeekListener(this)); // volume
																			// seek
																			// bar
		volumeSeekBar.setOnTouchListener(new SeekTouchListener(this));
	}

	// ボリューム調整変数
	// 現ボリューム値
	int currentVolume;
	// 最大値
	int maxVolume;

	// スリープタイマー表示
	TextView sleepTimeText;

	/**
	 * The message text comes from R.string.player_caution. NoOpDialogListener is attached to the
	 * OK button, and builder.show() displays the dialog.
	 */
	final void showCautionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(getResources().getText(R.string.player_caution));
		builder.setPositiveButton(getResources().getText(R.string.ok),
				new NoOpDialogListener(this));
		builder.create();
		builder.show();

	}

	/**
	 * Modes 1 to 4 show labels "30", "60", "90" and "120" and set sleepMinutes to the mode number;
	 * any other value shows "OFF" and sets 0. For example, mode 3 shows "90" and stores 3.
	 */
	final void setSleepTimer(int sMode) {
		String menuTitle = "OFF";
		if (sMode == 1) {
			menuTitle = "30";
			sleepMinutes = 1;
		} else if (sMode == 2) {
			menuTitle = "60";
			sleepMinutes = 2;
		} else if (sMode == 3) {
			menuTitle = "90";
			sleepMinutes = 3;
		} else if (sMode == 4) {
			menuTitle = "120";
			sleepMinutes = 4;
		} else {
			menuTitle = "OFF";
			sleepMinutes = 0;
		}
		sleepTimeText.setText(menuTitle);

	}

	/**
	 * 再生ボタンのアイコン表示
	 *
	 * @param isPlaying
	 *            再生中:true 停止:false
	 */
	final void updatePlayButton(boolean isPlaying) {
		// Redraws the list rows while the playlist is open, before the play button icon is
		// swapped.
		if (isPlaylistVisible) {
			trackAdapter.notifyDataSetChanged();
		}
		if (isPlaying) {
			playButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
		} else {
			playButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
		}
	}

	/**
	 * Shows the stopped icon, rewrites the duration text and zeroes the bar and positionSec; the
	 * elapsed time text is left as it was.
	 */
	final void resetProgress() {
		updatePlayButton(false);

		int durationMininutes = durationMs / SECOND / MINUTE;
		int durationSecond = ((durationMs / SECOND) % MINUTE);
		String durationString = String.format("%02d:%02d", durationMininutes,
				durationSecond);
		durationText.setText(durationString);

		musicSeekBar.setProgress(0);
		positionSec = 0;
	}

	/**
	 * ボタンのイベントリスナ
	 */
	private void setupControlButtons() {
		rewButton = this.findViewById(R.id.rewButton);
		rewButton.setOnClickListener(new PreviousClickListener(this));

		playButton = findViewById(R.id.playButton);
		int connectionState = app
				.getConnectionState();
		// State 2 gets the same icon that updatePlayButton(true) uses; every other state gets the
		// stopped icon.
		if (connectionState == 2) {
			playButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
		} else {
			playButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
		}
		playButton.setOnClickListener(new PlayPauseClickListener(this));

		ffButton = findViewById(R.id.ffButton);
		ffButton.setOnClickListener(new StopClickListener(this));

		repeatButton = findViewById(R.id.repeatButton);
		mRepeatMode = app
				.getTrackPosition();
		if (mRepeatMode == 0) {
			repeatButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_222);
		} else if (mRepeatMode == 1) {
			repeatButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_215);
		} else {
			repeatButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_214);
		}

		repeatButton.setOnClickListener(new RepeatClickListener(this));

		shuffleButton = findViewById(R.id.shuffleButton);
		mShuffleMode = app
				.getDuration();
		if (mShuffleMode == 0) {
			shuffleButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_223);
		} else {
			shuffleButton
					.setBackgroundResource(R.drawable.fy14_btapp_android_p_216);
		}
		shuffleButton.setOnClickListener(new ShuffleClickListener(this));

		View effectButton = findViewById(R.id.effectButton);
		effectButton.setOnClickListener(new EffectSetClickListener(this));

		// Sends the controller's equalizer setting through the app each time the buttons are set
		// up, which is once per onCreate.
		app.sendData(getController().getEqualizerSetting());

		View sleepButton = findViewById(R.id.sleepButton);
		// 30, 60, 90 and 120 map to modes 1 to 4, and any other value to "OFF". When the value is
		// above 0, the label is then replaced by app.getEqualizerMode(), so 60 first shows "60"
		// and then that number.
		int sleepTime = app.getVolumeLevel();
		if (sleepTime == 30) {
			setSleepTimer(1);
		} else if (sleepTime == 60) {
			setSleepTimer(2);
		} else if (sleepTime == 90) {
			setSleepTimer(3);
		} else if (sleepTime == 120) {
			setSleepTimer(4);
		} else {
			setSleepTimer(0);
		}
		if (sleepTime > 0) {
			int interval = app.getEqualizerMode();
			sleepTimeText.setText("" + interval);
		}
		sleepButton.setOnClickListener(new SleepTimerClickListener(this));
	}

	/**
	 * UI status update
	 */
	public void refreshUi() {
		// With the list open, the counter is the index plus one, clamped to the list size: index 5
		// in a list of 5 gives 6, clamped to "5/5". Otherwise title and artist are written.
		refreshTrackInfo();
		if (isPlaylistVisible) {
			int newNumTextSize = app.getPlayTime() + 1;
			if (newNumTextSize > playlistSize) {
				newNumTextSize = playlistSize;
			}
			String newNumText = newNumTextSize + "/" + playlistSize;
			playingTrackNoText.setText(newNumText);
		} else {
			// titleの表示処理
			titleText.setText(title);
			artistText.setText(artist);
		}

		int realDisplaySize = BitmapUtils.getDisplayWidth(this);
		Bitmap outScaledBitmap = null;
		// Art is decoded from the track file at display-width size. Both an IOException and a null
		// result fall back to defaultArtDrawable.
		if (currentPath != null) {
			try {
				outScaledBitmap = BitmapUtils
						.decodeBitmap(this, currentPath, realDisplaySize, realDisplaySize);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (outScaledBitmap != null) {
			albumArt.setImageBitmap(outScaledBitmap);
		} else {
			albumArt.setImageDrawable(defaultArtDrawable);
		}

		// The duration text is set here even when skipDurationUpdate made refreshTrackInfo skip
		// it; only the progress bar refresh stays skipped.
		int durationMininutes = durationMs / SECOND / MINUTE;
		int durationSecond = ((durationMs / SECOND) % MINUTE);
		String tTimeString = String.format("%02d:%02d", durationMininutes,
				durationSecond);
		durationText.setText(tTimeString);
	}

	/**
	 * While true, updatePosition still stores the position but leaves the bar and the time text
	 * alone.
	 */
	public void setSeeking(boolean isSeeking) {
		this.isSeeking = isSeeking;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN volume keys move the on-screen bar and set volumeKeyPressed; a held key
		// repeats ACTION_DOWN, so each repeat moves one step. Every event, these included, still
		// goes to super.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				this.adjustVolume(false);

				// タッチイベントがあったことを通知
				this.volumeKeyPressed = true;
				return super.dispatchKeyEvent(event);
			case KeyEvent.KEYCODE_VOLUME_UP:
				this.adjustVolume(true);

				// タッチイベントがあったことを通知
				this.volumeKeyPressed = true;
				return super.dispatchKeyEvent(event);
			}
			return super.dispatchKeyEvent(event);
		case KeyEvent.ACTION_UP:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				break;
			}
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (BTAppApplication) getApplication();

		// Bundleに対するデータ取得
		Intent intent = getIntent();
		// A missing "setMusicSelectFlag" extra counts as true. The stored value later decides
		// whether progressRunnable starts.
		boolean isShufflePlay = intent.getBooleanExtra(
				"setMusicSelectFlag", true);
		app.setShuffleEnabled(isShufflePlay);
		app.setSeekPosition(10);
		app.setPlayerActivity(this);
		setContentView(R.layout.player);

		loadThemeResources();

		// setPlaybackSpeed(1.0) is called only when setVolumeLevel(1.0) reports true.
		if (app.setVolumeLevel(1.0D)) {
			app.setPlaybackSpeed(1.0D);
		}

		int repeatSetting = app.getTrackPosition();
		// When app.getTrackPosition() is 2, the sort mode and the controller's repeat status are
		// both set to 0.
		if (repeatSetting == 2) {
			app.setSortMode(0);
			getController().setRepeatStatus(0);
		}

		if (app.getConnectionState() == 0) {
			if (app.getPlayerStatus() > 0) {
				hasResumePosition = true;
			}
		}

		if (app.getTrackList() == null) {
			isPlaylistEmpty = true;
		} else {
			if (app.getTrackList().size() == 0) {
				isPlaylistEmpty = true;
			}
		}

		// bindViews, setupSeekBars and setupControlButtons run in this order: the list adapter,
		// the seek bars and the button icons need app and the theme values set above.
		bindViews();

		// シークバーの設定
		setupSeekBars();

		// ボタンのイベントリスナ
		setupControlButtons();

		// Created after every view is bound; onResume posts messages to it, so it must exist
		// before the first resume.
		playerHandler = new PlayerHandler(this);

		// The progress runnable is started only when a song was picked (the flag set above), as in
		// TempoPlayerActivity.
		if (app.isShuffleEnabled()) {
			new Thread(progressRunnable).start();
		}
	}

	/**
	 * Called before onDestroy()
	 * EqualizerやVolumeの制御をオリジナルに戻す
	 */
	@Override
	public void onDestroy() {
		// Unregisters first. Connection states 1 and 2 turn the effect back on, and the effect
		// level is always set to 10.
		app.setPlayerActivity(null);
		int connectionState = app.getConnectionState();
		if ((connectionState == 1)
				|| (connectionState == 2)) {

			// EqualizerをONにして設定を戻す
			app.setEffectEnabled(true);
		}
		app.setEffectLevel(10);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Like onDestroy but without the effect level reset; onResume registers the activity
		// again.
		app.setPlayerActivity(null);
		int connectionState = app.getConnectionState();
		if ((connectionState == 1)
				|| (connectionState == 2)) {
			// EqualizerをONにして設定を戻す
			app.setEffectEnabled(true);
			// この後onDestory()が呼ばれることに注意
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		app.setPlayerActivity(this);

		app.getConnectionState();
		app.setSeekPosition(10);
		// Message codes 0, 2 and 7 are posted on every resume, and 8 only when
		// consumePendingPlayback returns true; PlayerHandler decides what each does.
		playerHandler.sendEmptyMessage(0);
		playerHandler.sendEmptyMessage(2);

		playerHandler.sendEmptyMessage(7);

		if (app.consumePendingPlayback()) {
			playerHandler.sendEmptyMessage(8);
		}

		// Runs the entrance animations once per pending flag and hides the title bar; clearing the
		// flag keeps later resumes from replaying them.
		if (getController().isPlayerAnimationPending()) {

			titleBackLayout.setVisibility(View.INVISIBLE);

			albumArt.startAnimation(albumArtTransAnimation);
			albumArtMask.startAnimation(albumMaskTransAnimation);
			albumArtMaskSpread.startAnimation(albumMaskSpreadAnimation);
			rippleView.startAnimation(rippleAnimation);

			getController().setPlayerAnimationPending(false);

		}
	}

	@Override
	public void onUserLeaveHint() {
	}

	/**
	 *
	 * @param hasFocus
	 *            hasFocus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// テキストスクロール用にtimerを設定
		Timer timer = new Timer();
		TimerTask task = new MarqueeTimerTask(this);
		timer.schedule(task, 10);
	}
}
