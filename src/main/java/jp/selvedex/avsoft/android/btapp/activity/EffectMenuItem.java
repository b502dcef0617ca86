/*
 * Holds one row of the effect settings list: its name, its value text, and whether the row shows a
 * detail icon and a switch. All are set once in the constructor and read through getters.
 */
package jp.selvedex.avsoft.android.btapp.activity;

/**
 * エフェクト設定リストの1行分の項目
 * 
 */
class EffectMenuItem {
	/** 呼び出し元アクティビティ */
	final EffectSetActivity activity;
	
	/** 表示名 */
	private final String name;
	
	/** 設定内容 */
	private final String value;
	
	/** 詳細表示アイコンを表示するか */
	private final boolean nextShown;
	
	/** スイッチを表示するか */
	private final boolean switchShown;

	/**
	 * @param activity 呼び出し元アクティビティ
	 * @param name 表示名
	 * @param value 設定内容
	 * @param nextShown 詳細表示アイコンを表示するか
	 * @param switchShown スイッチを表示するか
	 */
	EffectMenuItem(EffectSetActivity activity, String name, String value, boolean nextShown, boolean switchShown) {
		this.activity = activity;
		this.name = name;
		this.value = value;
		this.nextShown = nextShown;
		this.switchShown = switchShown;
	}

	String getName() {
		return name;
	}

	String getValue() {
		return value;
	}

	/**
	 * Every field is final, so a row that needs a different icon or switch state needs a new item.
	 */
	boolean isNextShown() {
		return nextShown;
	}

	boolean isSwitchShown() {
		return switchShown;
	}
}
