/*
 * Runs the Android screen for playback speed, A-B loop points, seek position and volume of the
 * track the application object points at, with images and a tint colour read from theme files
 * under the app's files directory. onCreate registers the activity with the application, then
 * calls bindViews, initSliders, setupButtons and refreshTrackInfo in that order, and only after
 * these creates uiHandler. onResume re-registers the activity and queues handler messages. The
 * time and loop sliders share one scale in which 1000 stands for the whole track length in
 * durationMs. Fields such as repeatMode, isSeeking, skipPending and resetPending carry state
 * between these calls.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.ABSlider;
import jp.selvedex.avsoft.android.btapp.common.ABSliderAdapter;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;
import jp.selvedex.avsoft.android.btapp.common.TempoSlider;
import jp.selvedex.avsoft.android.btapp.common.TempoSliderRenderer;
import jp.selvedex.avsoft.android.btapp.common.ThemeAssets;
import jp.selvedex.avsoft.android.btapp.common.ThemeConfig;
import jp.selvedex.avsoft.android.btapp.common.ThemeVariation;
import jp.selvedex.avsoft.android.btapp.common.TimeSlider;
import jp.selvedex.avsoft.android.btapp.common.TimeSliderRenderer;
import jp.selvedex.avsoft.android.btapp.common.ThemeColor;
import jp.selvedex.avsoft.android.btapp.dbms.AudioMediaContract;

/**
 * Activity for playback speed and loop control.
 * Provides A-B loop, tempo adjustment, and time/volume sliders.
 */
public class TempoPlayerActivity extends BaseActivity {

    /**
     * Full scale of the time and A/B loop sliders, where 1000 means the end of the track and 250
     * means one quarter of it; several methods write the literal 1000 for the same scale.
     */
    private static final int MAX_PROGRESS = 1000;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Stream whose current and maximum level feed the volume bar in initSliders and
     * syncVolumeFromSystem.
     */
    private static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

    /**
     * Read from app.getTrackPosition(); the value 2 is the one enableRepeat sets, which also swaps
     * the loop cursor images and makes updatePlaybackTime fall back to the A point when the player
     * reports 0.
     */
    int repeatMode = 0;

    private int themeColor;
    private Drawable tempoThumbDrawable;
    private Drawable tempoTrackDrawable;
    private Drawable volumeThumbDrawable;
    private Drawable playMarkDrawable;
    private Bitmap albumMaskBitmap;
    private Bitmap regionFillBitmap;
    private Bitmap defaultAlbumArt;
    private Bitmap defaultAlbumArtSmall;

    private TextView tempoText = null;
    SeekBar volumeSeekBar = null;
    TextView playingTimeText = null;
    private TextView remainTimeText = null;
    TextView aTimeText = null;
    TextView bTimeText = null;
    TempoSlider tempoSlider;
    ABSlider loopASlider;
    ABSlider loopBSlider;
    TimeSlider timeSlider;
    /**
     * While true, setPlaybackPosition leaves the time slider and playing-time text alone;
     * loadCurrentTrack clears it on each load.
     */
    boolean isSeeking = false;
    /**
     * Track length in milliseconds from the media store, or 0 when no track row was found;
     * progress math in updatePlaybackTime and setPlaybackPosition runs only when it is above 0.
     */
    int durationMs = 0;
    /**
     * Last position in seconds passed to setPlaybackPosition; resetPlayback and resetLoopPoints
     * set it back to 0.
     */
    int positionSec = 0;

    View playButton = null;
    private View rewButton = null;
    private View ffButton = null;
    private View repeatButton = null;
    private View effectButton = null;
    private View aButton = null;
    private View bButton = null;
    private Animation albumMaskAnim;
    private Animation albumMaskSpreadAnim;
    private Animation ripple1Anim;
    Animation albumArtAnim;

    ImageView albumArt;
    private ImageView albumArtView;
    ImageView albumArtBack;
    private ImageView albumArtMask;
    ImageView albumArtMaskSpread;
    ImageView ripple1View;
    View repeatImage = null;

    TextView titleView;
    TextView artistView;

    public Handler uiHandler;
    BTAppApplication app = null;
    private String trackTitle = "";
    private String trackArtist = "";
    private String currentPath;

    private int volumeLevel;
    int maxVolume;

    /**
     * Set by adjustVolume each time a hardware volume key is pressed.
     */
    boolean volumeAdjusted = false;
    /**
     * When true, the next loadCurrentTrack keeps the current loop points and time labels and then
     * clears the flag, so it affects one load only.
     */
    boolean skipPending = false;
    /**
     * When true, the next resetLoopPoints call does nothing except clear the flag.
     */
    boolean resetPending = false;
    /**
     * Set in onCreate when the app's track list is null or empty; bindViews and setupButtons then
     * disable the loop, seek, A, B, repeat and both skip controls.
     */
    boolean noPlaylist = false;
    /**
     * Set in onCreate when the connection state is 0 and app.getPlayerStatus() is above 0.
     */
    boolean fromPlaylist = false;

    /**
     * Load current track metadata from the media store.
     * Fetches artist, title, duration, and A/B loop positions.
     */
    final void loadCurrentTrack() {
        // Clearing this here lets setPlaybackPosition drive the time slider again for the track
        // being loaded.
        isSeeking = false;
        int trackIndex = app.getPlayTime();
        List<String> trackItems = app.getTrackItems();
        boolean loaded = false;
        
        if (trackItems != null && !trackItems.isEmpty()) {
            // trackIndex must lie within trackItems, or List.get throws IndexOutOfBoundsException
            // before any query runs.
            String trackPath = trackItems.get(trackIndex);
            // Looks the track up by its file path in the "_data" column; of the six columns asked
            // for, only artist, title and duration are read below.
            Cursor cursor = getApplicationContext().getContentResolver().query(
                    AudioMediaContract.mediaUri,
                    new String[]{
                            "_data",
                            "album",
                            "artist",
                            "title",
                            "duration",
                            "album_art_uri"
                    },
                    "_data=?",
                    new String[]{trackPath},
                    null
            );
            
            // Only the first matching row is used; with no row, loaded stays false and the
            // fallback texts below apply.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                trackArtist = cursor.getString(cursor.getColumnIndex("artist"));
                trackTitle = cursor.getString(cursor.getColumnIndex("title"));
                durationMs = cursor.getInt(cursor.getColumnIndex("duration"));
                currentPath = trackPath;
                loaded = true;
                
                // Loop points are restored from the application only when no skip is pending;
                // otherwise the sliders keep their positions.
                if (!skipPending) {
                    int startMs = app.getPlaybackStatus();
                    // Converts the stored A point from milliseconds to the 0–1000 scale, e.g.
                    // startMs 30000 with durationMs 120000 gives 0.25 × 1000 = 250, and the A
                    // label reads "00:30".
                    int startProgress = (int) (((float) startMs / durationMs) * 1000.0f);
                    loopASlider.setProgress(startProgress);
                    timeSlider.setProgressA(startProgress);
                    
                    aTimeText.setText(String.format("%02d:%02d", (startMs / 1000) / SECONDS_PER_MINUTE, (startMs / 1000) % SECONDS_PER_MINUTE));
                    
                    // A value of 0 is read as "no B point stored", so B is set to the full
                    // duration, written back with app.setCrossfade, and both B sliders go to 1000.
                    int endMs = app.getBufferLevel();
                    if (endMs == 0) {
                        endMs = durationMs;
                        app.setCrossfade(endMs);
                        loopBSlider.setProgress(1000);
                        timeSlider.setProgressB(1000);
                        bTimeText.setText(String.format("%02d:%02d", (endMs / 1000) / SECONDS_PER_MINUTE, (endMs / 1000) % SECONDS_PER_MINUTE));
                    } else {
                        // Same scaling as for A, e.g. endMs 90000 with durationMs 120000 gives 750
                        // and a B label of "01:30".
                        int endProgress = (int) (((float) endMs / durationMs) * 1000.0f);
                        loopBSlider.setProgress(endProgress);
                        timeSlider.setProgressB(endProgress);
                        bTimeText.setText(String.format("%02d:%02d", (endMs / 1000) / SECONDS_PER_MINUTE, (endMs / 1000) % SECONDS_PER_MINUTE));
                    }
                }
            }
            // The cursor is closed whether or not a row was found, before the loaded flag is
            // checked.
            if (cursor != null) {
                cursor.close();
            }
            
            // No matching media row: placeholder texts are shown and durationMs is 0, which makes
            // updatePlaybackTime show 00:00.
            if (!loaded) {
                trackArtist = "Artist";
                trackTitle = "Title";
                durationMs = 0;
            }
            
            // A pending skip is consumed here, so the remaining-time label and playback time are
            // left unchanged for this one load.
            if (skipPending) {
                skipPending = false;
            } else {
                // Integer division drops the milliseconds, e.g. durationMs 245900 gives 245 s and
                // the label "04:05".
                int totalSec = durationMs / 1000;
                int minutes = totalSec / SECONDS_PER_MINUTE;
                int seconds = totalSec % SECONDS_PER_MINUTE;
                String timeText = String.format("%02d:%02d", minutes, seconds);
                remainTimeText.setText(timeText);
                updatePlaybackTime();
            }
        } else {
            // An empty or null item list takes the same placeholder path without querying, and the
            // remaining-time text is not updated.
            trackArtist = "Artist";
            trackTitle = "Title";
            durationMs = 0;
        }
    }

    /**
     * Update playback time display.
     * Calculates current position from BT app status and updates time text and slider.
     */
    private void updatePlaybackTime() {
        // The player status is treated as the current position in whole seconds, which the math
        // below converts to milliseconds.
        int currentTime = app.getPlayerStatus();
        
        // In repeat mode 2 a reported position of 0 is replaced by the A point, converted from
        // milliseconds to seconds, so the display starts at the loop start.
        if (repeatMode == 2) {
            if (currentTime == 0) {
                currentTime = app.getPlaybackStatus() / 1000;
            }
        }
        
        int progress = 0;
        if (durationMs > 0) {
            // Seconds become milliseconds, are divided by the length and scaled to 0–1000, e.g. 30
            // s of a 120000 ms track gives 0.25 × 1000 = 250.
            float progressFloat = ((float) (currentTime * 1000.0f) / durationMs) * 1000.0f;
            progress = (int) progressFloat;
        } else {
            // With no known length the position is forced to 0 so the slider and text both show
            // the start.
            currentTime = 0;
        }
        
        timeSlider.setProgress(progress);
        
        int minutes = currentTime / SECONDS_PER_MINUTE;
        int seconds = currentTime % SECONDS_PER_MINUTE;
        String timeText;
        // Past 99 minutes the minute field is printed without a width, e.g. 125 minutes 5 seconds
        // reads "125:05".
        if (minutes > 99) {
            timeText = String.format("%d:%02d", minutes, seconds);
        } else {
            timeText = String.format("%02d:%02d", minutes, seconds);
        }
        playingTimeText.setText(timeText);
    }

    /**
     * Refresh track information and album art.
     * Loads current track data and updates UI elements.
     */
    final void refreshTrackInfo() {
        // Must run first: it sets trackTitle, trackArtist and currentPath, which the lines below
        // read.
        loadCurrentTrack();
        
        titleView.setText(trackTitle);
        artistView.setText(trackArtist);
        // Keeps the artist name to one line, however long it is.
        artistView.setSingleLine();
        
        // The cover is decoded at a square of the display width; an IOException is printed and
        // leaves bitmap null, which falls through to the theme default.
        int artSize = BitmapUtils.getDisplayWidth(this);
        Bitmap bitmap = null;
        
        if (currentPath != null) {
            try {
                bitmap = BitmapUtils.decodeBitmap(this, currentPath, artSize, artSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (bitmap != null) {
            albumArtView.setImageBitmap(bitmap);
            // The second ImageView only receives a picture while the controller reports a pending
            // player animation, the same flag onResume checks before starting the reveal
            // animations.
            if (BaseActivity.getController().isPlayerAnimationPending()) {
                albumArt.setImageBitmap(bitmap);
            }
        } else {
            albumArtView.setImageBitmap(defaultAlbumArt);
            if (BaseActivity.getController().isPlayerAnimationPending()) {
                albumArt.setImageBitmap(defaultAlbumArtSmall);
            }
        }
    }

    /**
     * Reset playback state to initial position.
     * Shows the play icon, resets sliders to 0:00, and clears playback state.
     */
    final void resetPlayback() {
        // Shows the play icon, then resets loop points unless resetPending is set, then moves the
        // time slider to 0 and clears the position.
        setPlayIcon(false);
        resetLoopPoints();
        timeSlider.setProgress(0);
        playingTimeText.setText("00:00");
        positionSec = 0;
    }

    /**
     * Update play/pause button icon.
     *
     * @param isPlaying true to show pause icon, false for play icon
     */
    final void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
        } else {
            playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
        }
    }

    /**
     * Looks up the screen's views and styles them with the theme colour and images; the widget
     * fields it sets are used by every later setup method.
     */
    private void bindViews() {
        // Must come before the lookups below, since themeColor and the thumb, track and play-mark
        // drawables it sets are applied right after.
        loadThemeResources();

        findViewById(R.id.speedplay_play_mark).setBackground(playMarkDrawable);

        tempoText = (TextView) findViewById(R.id.speedplay_tempo_text);
        tempoText.setTextColor(themeColor);
        tempoText.setText("x1.0");

        aTimeText = (TextView) findViewById(R.id.speedplay_a_time_text);
        aTimeText.setTextColor(themeColor);
        aTimeText.setText("00:00");

        bTimeText = (TextView) findViewById(R.id.speedplay_b_time_text);
        bTimeText.setTextColor(themeColor);
        bTimeText.setText("00:00");

        loopASlider = (ABSlider) findViewById(R.id.speedplay_loop_a);
        ((ABSliderAdapter) loopASlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_248);

        loopBSlider = (ABSlider) findViewById(R.id.speedplay_loop_b);
        ((ABSliderAdapter) loopBSlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_249);

        timeSlider = (TimeSlider) findViewById(R.id.speedplay_time_seek);
        ((TimeSliderRenderer) timeSlider.getLayoutAdapter()).setTrackColorA(themeColor);
        ((TimeSliderRenderer) timeSlider.getLayoutAdapter()).setTrackColorB(getResources().getColor(R.color.c004));

        tempoSlider = (TempoSlider) findViewById(R.id.speedplay_tempo_seek);
        ((TempoSliderRenderer) tempoSlider.getLayoutAdapter()).setRightDrawable(tempoTrackDrawable);
        ((TempoSliderRenderer) tempoSlider.getLayoutAdapter()).setLeftDrawable(tempoThumbDrawable);
        ((TempoSliderRenderer) tempoSlider.getLayoutAdapter()).setTrackColor(themeColor);

        volumeSeekBar = (SeekBar) findViewById(R.id.sVolume);
        // The second layer of this LayerDrawable is cast to ClipDrawable and tinted with
        // PorterDuff SRC, so the filled part of the volume bar takes the theme colour.
        final Drawable focused = getResources().getDrawable(R.drawable.fy14_btapp_android_volume_blue);
        final LayerDrawable notFocused = (LayerDrawable) focused;
        ClipDrawable progressClip = (ClipDrawable) notFocused.getDrawable(1);
        progressClip.setColorFilter(themeColor, PorterDuff.Mode.SRC);
        notFocused.invalidateSelf();
        // The bar that receives the thumb and tinted drawable is the one with id speedplay_volume,
        // which replaces the earlier lookup.
        volumeSeekBar = (SeekBar) findViewById(R.id.speedplay_volume);
        volumeSeekBar.setThumb(volumeThumbDrawable);
        volumeSeekBar.setProgressDrawable(focused);

        titleView = (TextView) findViewById(R.id.speedplay_title);
        artistView = (TextView) findViewById(R.id.speedplay_artist);
        
        albumArtView = (ImageView) findViewById(R.id.speedplay_album_art);
        albumArt = (ImageView) findViewById(R.id.AlbumArt);
        albumArtBack = (ImageView) findViewById(R.id.AlbumArtBack);
        albumArtMask = (ImageView) findViewById(R.id.player_ImageAlbumArtMask);
        albumArtMaskSpread = (ImageView) findViewById(R.id.player_ImageAlbumArtMaskSpread);
        ripple1View = (ImageView) findViewById(R.id.player_ImageRipple1);

        effectButton = findViewById(R.id.speedplay_effect_button);
        repeatButton = findViewById(R.id.speedplay_repeat_button);
        repeatImage = findViewById(R.id.speedplay_repeat_image);
        ffButton = findViewById(R.id.sppedplay_ff_button);
        playButton = findViewById(R.id.sppedplay_play_button);
        rewButton = findViewById(R.id.speedplay_rew_button);
        aButton = findViewById(R.id.speedplay_a_button);
        bButton = findViewById(R.id.speedplay_b_button);

        // With no playlist, loop and seek controls are disabled here; the two skip buttons are
        // disabled later in setupButtons.
        if (noPlaylist) {
            loopASlider.setEnabled(false);
            loopBSlider.setEnabled(false);
            timeSlider.setEnabled(false);
            aButton.setEnabled(false);
            bButton.setEnabled(false);
            repeatButton.setEnabled(false);
        }

        albumArtMask.setImageBitmap(albumMaskBitmap);
        albumArtMaskSpread.setImageBitmap(regionFillBitmap);

        // The album-art animation and the album-mask animation each get their own listener class;
        // the spread and ripple animations have none.
        albumArtAnim = AnimationUtils.loadAnimation(this, R.anim.tempo_albumart_trans);
        albumArtAnim.setAnimationListener(new AlbumArtHideListener(this));
        
        albumMaskAnim = AnimationUtils.loadAnimation(this, R.anim.player_albummask_trans);
        albumMaskAnim.setAnimationListener(new AlbumArtShowListener(this));
        
        albumMaskSpreadAnim = AnimationUtils.loadAnimation(this, R.anim.player_albummaskspread);
        ripple1Anim = AnimationUtils.loadAnimation(this, R.anim.player_ripple1_trans);
    }

    /**
     * Load theme color and drawable resources from theme directory.
     * Also sets up the toolbar.
     */
    private void loadThemeResources() {
        String theme = BaseActivity.getController().getAppThemeName();
        // Theme assets are read from files/ColorVariation/ColorVariation_<theme>, keyed by the
        // controller's current theme name.
        File themeDir = new File(getFilesDir().getAbsolutePath() + "/" + "ColorVariation" + "/" + "ColorVariation_" + theme);
        
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new BackClickListener(this));
        
        ImageButton iconButton = (ImageButton) toolbar.findViewById(R.id.toolbar_appicon);
        iconButton.setOnClickListener(new CloseClickListener(this));
        
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title_text);
        titleView.setText(R.string.tempo_control);
        titleView.setOnClickListener(new ExitClickListener(this));

        LinearLayout background = (LinearLayout) findViewById(R.id.toolbar_background);
        Bitmap bgBitmap = BitmapFactory.decodeFile(new File(themeDir, "region_fill.png").getAbsolutePath());
        background.setBackground(new BitmapDrawable(getResources(), bgBitmap));

        defaultAlbumArt = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_176.png").getAbsolutePath());
        defaultAlbumArtSmall = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_228.png").getAbsolutePath());

        Bitmap volumeThumbBitmap = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_221.png").getAbsolutePath());
        volumeThumbDrawable = new BitmapDrawable(getResources(), volumeThumbBitmap);

        Bitmap tempoThumbBitmap = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_234.png").getAbsolutePath());
        tempoThumbDrawable = new BitmapDrawable(getResources(), tempoThumbBitmap);

        Bitmap tempoTrackBitmap = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_236.png").getAbsolutePath());
        tempoTrackDrawable = new BitmapDrawable(getResources(), tempoTrackBitmap);

        Bitmap playMarkBitmap = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_238.png").getAbsolutePath());
        playMarkDrawable = new BitmapDrawable(getResources(), playMarkBitmap);

        albumMaskBitmap = BitmapFactory.decodeFile(new File(themeDir, "fy14_btapp_android_p_274.png").getAbsolutePath());
        regionFillBitmap = BitmapFactory.decodeFile(new File(themeDir, "region_fill.png").getAbsolutePath());

        ThemeConfig themeConfig = BaseActivity.getController().getEffectInfo();
        // Follows the theme map to the "Default" entry and its "C101" colour; the four lookups
        // repeat the same chain for red, green, blue and alpha.
        int r = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeConfig.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C101")).getRed();
        int g = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeConfig.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C101")).getGreen();
        int b = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeConfig.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C101")).getBlue();
        float a = ((ThemeColor) ((ThemeAssets) ((ThemeVariation) themeConfig.getThemeMap().get(theme)).getThemes().get("Default")).getColors().get("C101")).getAlpha();
        // Alpha is a float scaled to 0–255, e.g. 1.0 gives 255 and 0.5 gives 127 after truncation.
        themeColor = Color.argb((int) (a * 255.0f), r, g, b);
    }



    /**
     * Wires the time, loop, tempo and volume controls to their listeners and loads their starting
     * values.
     */
    private void initSliders() {
        playingTimeText = (TextView) findViewById(R.id.speedplay_playing_time);
        remainTimeText = (TextView) findViewById(R.id.speedplay_remain_time);
        // Called from onCreate before refreshTrackInfo, durationMs is still 0 at this point, so
        // the time slider and text start at 0 and 00:00.
        updatePlaybackTime();

        // Loop region starts as the whole track; loadCurrentTrack later replaces it with stored
        // points.
        timeSlider.setProgressA(0);
        timeSlider.setProgressB(MAX_PROGRESS);
        timeSlider.setOnProgressChangeListener(new TempoSeekBarListener(this));

        loopASlider.setOnProgressChangeListener(new TempoSeekBarListenerA(this));
        loopBSlider.setOnProgressChangeListener(new TempoSeekBarListenerB(this));


        // The speed value from the application is set on the tempo slider first, so
        // updateTempoText formats that value and replaces the "x1.0" placeholder from bindViews.
        double currentTempo = app.getPlaybackSpeed();
        tempoSlider.setProgress((float) currentTempo);
        updateTempoText();
        tempoSlider.setOnProgressChangeListener(new TempoTempoSliderListener(this));

        // The volume bar's range is the stream's maximum, so each step of the bar is one system
        // volume step.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(streamVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new TempoVolumeSeekListener(this));
        volumeSeekBar.setOnTouchListener(new TempoTouchFilter(this));
    }

    /**
     * Update tempo text display.
     * Formats tempo value as a multiplier (e.g., "x 1.0").
     */
    final void updateTempoText() {
        float tempo = tempoSlider.getProgress();
        // One decimal place is shown, e.g. a slider value of 1.5 reads "x 1.5".
        tempoText.setText("x " + String.format("%1.1f", tempo));
    }

    /**
     * Attaches click listeners to the transport, A/B, repeat and effect buttons and sets their
     * starting images from the application's state.
     */
    private void setupButtons() {
        View forward5Button = findViewById(R.id.speedplay_sleep5_button);
        forward5Button.setOnClickListener(new TempoForwardClickListener(this));

        View forward15Button = findViewById(R.id.speedplay_sleep15_button);
        forward15Button.setOnClickListener(new TempoSkipForwardClickListener(this));

        // Both skip buttons are disabled with no playlist, matching the controls disabled in
        // bindViews.
        if (noPlaylist) {
            forward5Button.setEnabled(false);
            forward15Button.setEnabled(false);
        }

        aButton.setOnClickListener(new TempoRewindClickListener(this));
        aButton.setBackground(getResources().getDrawable(R.drawable.fy14_btapp_android_p_242_243));

        bButton.setOnClickListener(new TempoSkipBackClickListener(this));
        bButton.setBackground(getResources().getDrawable(R.drawable.fy14_btapp_android_p_244_245));

        rewButton.setOnClickListener(new TempoPlayPauseClickListener(this));
        
        int connectionState = app.getConnectionState();
        // Connection state 2 shows the same image that setPlayIcon(true) uses; any other state
        // shows the setPlayIcon(false) image.
        if (connectionState == 2) {
            playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
        } else {
            playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
        }
        playButton.setOnClickListener(new TempoPlaybackClickListener(this));

        ffButton.setOnClickListener(new TempoResetClickListener(this));

        // Each repeat value 0, 1 and 2 gets its own icon and any other value a fourth; value 2
        // also sets the same loop cursors that enableRepeat sets.
        repeatMode = app.getTrackPosition();
        if (repeatMode == 0) {
            repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_222);
        } else if (repeatMode == 1) {
            repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_215);
        } else if (repeatMode == 2) {
            repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_231);
            ((ABSliderAdapter) loopASlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_240);
            ((ABSliderAdapter) loopBSlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_241);
        } else {
            repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_214);
        }
        repeatButton.setOnClickListener(new TempoRepeatClickListener(this));
        effectButton.setOnClickListener(new EffectSetOpenListener(this));
    }

    /**
     * Enable repeat mode for A-B loop.
     * Switches repeat button icon to "ON" state and updates UI accordingly.
     */
    final void enableRepeat() {
        repeatMode = 2;
        repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_231);
        // The new mode is stored both in the application and in the controller, and repeatMode
        // itself changes how updatePlaybackTime treats a zero position.
        app.setSortMode(repeatMode);
        ((ABSliderAdapter) loopASlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_240);
        ((ABSliderAdapter) loopBSlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_241);
        BaseActivity.getController().setRepeatStatus(repeatMode);
    }

    /**
     * Reset A-B loop points to start and end of track.
     * Resets both A and B loop points to 0:00 and track duration.
     */
    final void resetLoopPoints() {
        // A pending reset is consumed instead of run, so the loop points survive exactly one call.
        if (resetPending) {
            resetPending = false;
        } else {
            // Refreshes the playing time before both loop points go back to 0 and 1000 on the
            // sliders and the time bar.
            updatePlaybackTime();
            loopASlider.setProgress(0);
            loopBSlider.setProgress(1000);
            timeSlider.setProgressA(0);
            timeSlider.setProgressB(1000);
            aTimeText.setText("00:00");
            
            // The B label shows the full length, e.g. durationMs 61000 gives "01:01".
            int totalSec = durationMs / 1000;
            int minutes = totalSec / SECONDS_PER_MINUTE;
            int seconds = totalSec % SECONDS_PER_MINUTE;
            String timeText = String.format("%02d:%02d", minutes, seconds);
            bTimeText.setText(timeText);
            
            positionSec = 0;
        }
    }

    /**
     * Shows an alert with the player caution text and an OK button handled by
     * CautionDialogListener.
     */
    final void showCautionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(getResources().getText(R.string.player_caution));
        builder.setPositiveButton(getResources().getText(R.string.ok), new CautionDialogListener(this));
        builder.create();
        builder.show();
    }

    /**
     * Adjust volume using hardware keys.
     * Increments or decrements volume level and updates seekbar.
     */
    private void adjustVolume(boolean increment) {
        // volumeLevel is kept within 0 to maxVolume; it starts from the system level read in
        // syncVolumeFromSystem, and each key press moves it one step.
        volumeAdjusted = true;
        if (increment) {
            volumeLevel++;
            if (volumeLevel > maxVolume) {
                volumeLevel = maxVolume;
            }
            volumeSeekBar.setProgress(volumeLevel);
        } else {
            volumeLevel--;
            // Clamps at 0 so repeated presses cannot push the bar below its start.
            if (volumeLevel <= 0) {
                volumeLevel = 0;
            }
            volumeSeekBar.setProgress(volumeLevel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys also step the on-screen bar, and every branch still passes the event to the
        // superclass so normal key handling runs too.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        adjustVolume(false);
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        adjustVolume(true);
                        return super.dispatchKeyEvent(event);
                    default:
                        return super.dispatchKeyEvent(event);
                }
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    default:
                        return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.speed_control);
        
        app = (BTAppApplication) getApplication();
        Intent intent = getIntent();
        // The flag defaults to true when the extra is missing; it is stored in the application and
        // read back here and at the end of onCreate.
        boolean setMusicSelect = intent.getBooleanExtra("setMusicSelectFlag", true);
        app.setShuffleEnabled(setMusicSelect);
        
        // When the flag is set, equalizer mode and crossfade are reset to 0 before any view is
        // built.
        if (app.isShuffleEnabled()) {
            app.setEqualizerMode(0);
            app.setCrossfade(0);
        }
        
        app.setSeekPosition(10);
        app.setTempoPlayerActivity(this);
        
        // Read before setupButtons, which reads the same value again to pick the repeat icon.
        repeatMode = app.getTrackPosition();
        
        int connectionState = app.getConnectionState();
        if (connectionState == 0 && app.getPlayerStatus() > 0) {
            fromPlaylist = true;
        }
        
        // A null list and an empty list are treated the same.
        if (app.getTrackList() == null) {
            noPlaylist = true;
        } else if (app.getTrackList().size() == 0) {
            noPlaylist = true;
        }
        
        // Order matters: initSliders and setupButtons use views found by bindViews, and
        // refreshTrackInfo writes into sliders that initSliders has set up.
        bindViews();
        initSliders();
        setupButtons();
        refreshTrackInfo();
        // Created after the views exist, and before onResume, which sends messages to it right
        // away.
        uiHandler = new TempoMessageHandler(this);

        // progressRunnable is a field initialised when the activity is constructed, so it already
        // exists here; it runs on a new thread only when the flag is set.
        if (app.isShuffleEnabled()) {
            new Thread(progressRunnable).start();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the activity from the application, as onPause does, before the
        // connection-dependent effect setting.
        app.setTempoPlayerActivity(null);
        int connectionState = app.getConnectionState();
        // For connection states 1 and 2 only, effects are switched back on when the screen goes
        // away.
        if (connectionState == 1 || connectionState == 2) {
            app.setEffectEnabled(true);
        }
        app.setEffectLevel(30);
        super.onDestroy();
    }

    /**
     * Empty body that does not call the superclass, so leaving the screen by user action triggers
     * nothing here.
     */
    @Override
    public void onUserLeaveHint() {}

    @Override
    public void onPause() {
        // Clearing the reference on pause means the application holds this activity only while it
        // is in the foreground; onResume sets it again.
        app.setTempoPlayerActivity(null);
        int connectionState = app.getConnectionState();
        if (connectionState == 1 || connectionState == 2) {
            app.setEffectEnabled(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the system volume first, so key presses after resuming step from the real
        // level.
        syncVolumeFromSystem();
        app.setSeekPosition(30);
        app.setTempoPlayerActivity(this);
        app.getConnectionState();
        // Message codes 0, 2 and 7 are queued to uiHandler in that order and run after onResume
        // returns; code 8 is added only when app.consumePendingPlayback() returns true.
        uiHandler.sendEmptyMessage(0);
        uiHandler.sendEmptyMessage(2);
        uiHandler.sendEmptyMessage(7);
        if (app.consumePendingPlayback()) {
            uiHandler.sendEmptyMessage(8);
        }

        // The reveal animations run once per pending flag, which is cleared right after starting
        // them; otherwise the animated cover layers are hidden.
        if (BaseActivity.getController().isPlayerAnimationPending()) {
            albumArtMask.startAnimation(albumMaskAnim);
            albumArtMaskSpread.startAnimation(albumMaskSpreadAnim);
            ripple1View.startAnimation(ripple1Anim);
            BaseActivity.getController().setPlayerAnimationPending(false);
        } else {
            albumArt.setVisibility(View.INVISIBLE);
            albumArtBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built when the activity is constructed so onCreate can start it on a new thread.
     */
    public Runnable progressRunnable = new TempoStopRunnable(this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new Timer is made on every focus change. ProgressTimerTask runs on that Timer's thread
        // after 10 ms, not on the main thread.
        Timer mFocusTimer = new Timer();
        mFocusTimer.schedule(new ProgressTimerTask(this), 10L);
    }

    /**
     * Set playback position in seconds.
     */
    final void setPlaybackPosition(int sec) {
        this.positionSec = sec;
        // Skipped while the user is seeking or the length is unknown, though positionSec is still
        // stored.
        if (!isSeeking && durationMs > 0) {
            // Seconds are divided by the length in seconds, e.g. 45 s of a 180000 ms track gives
            // 45 / 180 × 1000 = 250.
            int progress = (int) (sec / (durationMs / 1000.0f) * 1000.0f);
            timeSlider.setProgress(progress);
            long minutes = sec / SECONDS_PER_MINUTE;
            long seconds = sec % SECONDS_PER_MINUTE;
            String timeText;
            if (minutes > 99L) {
                timeText = String.format("%d:%02d", minutes, seconds);
            } else {
                timeText = String.format("%02d:%02d", minutes, seconds);
            }
            playingTimeText.setText(timeText);
        }
    }

    /**
     * Sync volume level from system audio manager.
     */
    public void syncVolumeFromSystem() {
        // Keeps volumeLevel and the bar in step with the system stream, which adjustVolume relies
        // on.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = audioManager.getStreamVolume(STREAM_MUSIC);
        volumeSeekBar.setProgress(volumeLevel);
    }

    /**
     * Set seeking state for time slider.
     */
    public void setSeeking(boolean seeking) {
        // Sets the flag that setPlaybackPosition checks before moving the time slider.
        isSeeking = seeking;
    }

}
