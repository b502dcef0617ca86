package jp.selvedex.avsoft.android.btapp.player;

/**
 * Records how much audio focus the player currently holds.
 */
enum AudioFocusState {
	// We don't have audio focus, and can't duck
	//音声出力の権限が取れていない
	NoFocusNoDuck,
	//権限は取れていないが、他のアプリの出力と被っても良い場合
	NoFocusCanDuck,
	//権限を取得している
	Focused
}
