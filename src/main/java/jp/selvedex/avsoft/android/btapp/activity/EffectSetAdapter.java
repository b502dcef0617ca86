/*
 * Binds the four fixed rows of the effect settings list: bass effect, equalizer preset, an on/off
 * switch, and a fourth row drawn with the supplied background. Each row is inflated once, and its
 * child views are kept in an EffectSetViewHolder stored as the view's tag. Row text comes from the
 * EffectMenuItem at that position, but rows 0 to 2 replace the value with a label taken from the
 * application settings. The switch row passes drag events to an EffectSetSliderListener, which
 * reads this adapter's onIcon, app and activity fields.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.SwSlider;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

/**
 * エフェクトメニューリストの表示アダプター
 * 
 */
public class EffectSetAdapter extends ArrayAdapter {
	/** レイアウト・インフレイター */
	private LayoutInflater inflater;
	
	/** テキスト・カラー */
	private int textColor;
	
	/** 背景ドロワブル */
	private Drawable rowBackground;
	
	/** オン時アイコン */
	Drawable onIcon;
	
	/** サムネール */
	private Drawable thumbDrawable;
	
	/** 行のビューホルダー */
	private EffectSetViewHolder holder;
	
	/** 呼び出し元アクティビティ */
	EffectSetActivity activity;
	
	/** アプリケーション */
	BTAppApplication app;

	/**
	 * コンストラクタ
	 * 
	 * @param context　カスタム項目を呼び出し元で表示するためのコンテキストを設定
	 * @param textViewResourceId　カスタム項目のレイアウトファイルを設定
	 * @param objects　配列オブジェクトを設定
	 * @param textColor テキストカラーを設定
	 * @param rowBackground 行背景を設定
	 * @param onIcon スイッチON時アイコン
	 * @param thumbDrawable サムネール
	 */
	public EffectSetAdapter(Context context, int textViewResourceId, List objects, int textColor, Drawable rowBackground,
			Drawable onIcon, Drawable thumbDrawable) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The context must be an EffectSetActivity whose application is a BTAppApplication, or
		// these casts throw ClassCastException.
		activity = (EffectSetActivity) context;
		app = (BTAppApplication) activity.getApplication();

		this.textColor = textColor;
		this.rowBackground = rowBackground;
		this.onIcon = onIcon;
		this.thumbDrawable = thumbDrawable;
	}

	@Override
	public int getCount() {
		// Always four rows whatever the list holds, so the list passed in needs at least four
		// EffectMenuItem entries.
		return 4;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent; the children are looked up once and cached in the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_effect_row, null);

			holder = new EffectSetViewHolder();
			View image = (View) convertView.findViewById(R.id.effectImage);
			View nextView = (View) convertView.findViewById(R.id.effectNext);
			TextView nameView = (TextView) convertView.findViewById(R.id.effectName);
			TextView settingView = (TextView) convertView.findViewById(R.id.effectSet);
			SwSlider switchView = (SwSlider) convertView.findViewById(R.id.effectSwitch);

			holder.image = image;
			holder.nextView = nextView;
			holder.nameView = nameView;
			holder.settingView = settingView;
			holder.switchView = switchView;

			convertView.setTag(holder);
		}
		else {
			// holder is a field, so it points at the row most recently bound.
			holder = (EffectSetViewHolder) convertView.getTag();
		}

		final EffectMenuItem item = (EffectMenuItem) getItem(position);
		holder.nameView.setText(item.getName());
		// This value text is only a default; rows 0 to 2 overwrite it below.
		holder.settingView.setText(item.getValue());
		holder.settingView.setTextColor(textColor);

		if (item.isNextShown()) {
			holder.nextView.setBackgroundResource(R.drawable.fy14_btapp_android_p_023);
			holder.nextView.setVisibility(View.VISIBLE);
		}
		else {
			// Clearing the background as well as hiding the view stops a recycled row from keeping
			// the drawable set when it was bound to another row.
			holder.nextView.setBackgroundResource(0);
			holder.nextView.setVisibility(View.INVISIBLE);
		}

		if (item.isSwitchShown()) {
			holder.switchView.setVisibility(View.VISIBLE);
		}
		else {
			holder.switchView.setVisibility(View.INVISIBLE);
		}

		if (position == 0) {
			// エフェクト
			holder.image.setBackgroundResource(R.drawable.fy14_btapp_android_p_116);
			// Sound mode 0 shows off, 1 and 2 the two boost levels, and any other value the
			// overdrive label.
			int bass = app.getSoundMode();
			if (bass == 0) {
				holder.settingView.setText(R.string.bass_off);
			}
			else if (bass == 1) {
				holder.settingView.setText(R.string.bass_boost1);
			}
			else if (bass == 2) {
				holder.settingView.setText(R.string.bass_boost2);
			}
			else {
				holder.settingView.setText(R.string.bass_overdrive);
			}
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.c006));
		}
		else if (position == 1) {
			// イコライザー
			holder.image.setBackgroundResource(R.drawable.fy14_btapp_android_p_117);

			// Values 0 to 5 pick the flat, pop, rock, jazz, dance and vocal labels; any other
			// value, such as 6 or -1, shows the manual label.
			int equalizer = app.getPlayerPosition();
			if (equalizer == 0) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_flat));
			}
			else if (equalizer == 1) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_pop));
			}
			else if (equalizer == 2) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_rock));
			}
			else if (equalizer == 3) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_jazz));
			}
			else if (equalizer == 4) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_dance));
			}
			else if (equalizer == 5) {
				holder.settingView.setText(activity.getResources().getString(R.string.eq_vocal));
			}
			else {
				holder.settingView.setText(activity.getResources().getString(R.string.manual));
			}
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.c006));
		}
		else if (position == 2) {
			// スイッチ
			holder.image.setBackgroundResource(R.drawable.fy14_btapp_android_p_118);

			// Thumb and progress are both set on every bind because the slider may be recycled
			// from another state.
			boolean state = app.isSkipping();
			if (state) {
				((SwSliderRenderer) holder.switchView.getLayoutAdapter()).setThumb(onIcon);
				holder.switchView.setProgress(1);
			}
			else {
				((SwSliderRenderer) holder.switchView.getLayoutAdapter())
						.setCursorResId(R.drawable.fy14_btapp_android_p_052);
				holder.switchView.setProgress(0);
			}

			holder.switchView.setOnProgressChangeListener(new EffectSetSliderListener(this));
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.c006));
		}
		else if (position == 3) {
			// Only this row uses the constructor's row background and the given text color for its
			// name.
			holder.image.setBackground(rowBackground);
			holder.nameView.setTextColor(textColor);
		}
		return convertView;
	}
}
