/*
 * Renders each SelectProductItem on the connect-product selection screen as a row with an image, a
 * check mark, a local name and a model name. The checked state picks between the activity's
 * backgroundDrawable and a fixed unchecked resource, so the activity must set that drawable before
 * rows are drawn. Rows are inflated once and reused through convertView. Every field is set on
 * each call, so a reused row shows only the current item.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * 対応製品選択画面で使用するアダプタ。<br>
 */
class ProductListAdapter extends ArrayAdapter<SelectProductItem> {

    /** レイアウトインフレータ */
    private LayoutInflater inflater;

    /** コンテキスト */
    private Context context;

    /** activity */
    final SettingSelectConnectProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectConnectProductActivity
     * @param context コンテキスト
     * @param textViewResourceId リソースID
     * @param items アイテム
     */
    public ProductListAdapter(final SettingSelectConnectProductActivity activity, Context context, int textViewResourceId, List<SelectProductItem> items) {
        // ArrayAdapter keeps the given list as its data, so getItem(position) in getView reads
        // from that list.
        super(context, textViewResourceId, items);
        this.activity = activity;

        // レイアウトインフレータを取得
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        
        // 初回のみレイアウトを設定
        if(v == null) {

            // レイアウト設定を定義
            v = inflater.inflate(R.layout.selectconnectproduct, null);
        }

        // 画像、チェック状態、名前を設定
        SelectProductItem item = getItem(position);
        ImageView imageView = (ImageView)v.findViewById(R.id.ProductImage);
        // The item's bitmap is set as is; the item carries no image path, so its bitmap must be
        // prepared before the list shows it.
        imageView.setImageBitmap(item.getBitmap());
        // チェック状態でチェックマークを設定
        ImageView checkBox = (ImageView)v.findViewById(R.id.ProductChecked);
        if (item.isChecked()) {
            checkBox.setImageDrawable(this.activity.backgroundDrawable);
        } else {
            checkBox.setImageResource(R.drawable.fy14_btapp_android_p_028);
        }
        
        ((TextView)v.findViewById(R.id.LocalName)).setText(item.getLocalName());
        ((TextView)v.findViewById(R.id.ModelName)).setText(item.getModelName());

        return v;
    }
}
