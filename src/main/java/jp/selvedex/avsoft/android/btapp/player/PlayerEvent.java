/*
 * Lists the kinds of player event that listeners can be notified of: volume, playback state and
 * position, track changes, database sync and update, feature extraction progress, and sleep time.
 */
package jp.selvedex.avsoft.android.btapp.player;

public enum PlayerEvent {
	VOLUME_STATUS_CHANGED,
	PLAYBACK_STATUS_CHANGED,    //再生状態の変更(状態変化次)
	PLAYBACK_POSITION_UPDATED,
	PLAYING_MUSIC_CHANGED,      //再生中楽曲の変更
	PLAYLIST_PLAYBACK_COMPLETED,//再生終了時
	PLAYBACK_SKIPPING_COMPLETED,//先送/後戻時
	DATABASE_SYNC_START,        //DatabaseSync開始
	DATABASE_SYNC_FINISHED,     //DatabaseSync終了
	DATABASE_UPDATE_FINISHED,
	MUSIC_FEATURE_EXTRACTION_STARTED,           //特徴量更新開始
	MUSIC_FEATURE_EXTRACTION_FINISHED,          //特徴量更新完了
	MUSIC_FEATURE_EXTRACTION_PROGRESS_CHANGED,  //特徴量更新進捗状態更新
	SLEEP_TIME_UPDATE
	
}
