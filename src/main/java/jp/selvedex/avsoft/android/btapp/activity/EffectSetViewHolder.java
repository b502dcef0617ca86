package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.widget.TextView;

import jp.selvedex.avsoft.android.btapp.common.SwSlider;

/**
 * エフェクト設定リストのROWビュー
 * 
 */
class EffectSetViewHolder {
	/** 表示名ビュー */
	TextView nameView;
	
	/** 設定内容ビュー */
	TextView settingView;
	
	/** 詳細表示アイコンビュー */
	View nextView;
	
	/** スイッチビュー */
	SwSlider switchView;
	
	/** 画像ビュー */
	View image;
}
