package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * シンプルコネクトで使用するリストアダプタ。<br>
 *
 */
public class SimpleConnectListAdapter extends ArrayAdapter<SimpleConnectItem> {

    /** レイアウトインフレータ */
    private LayoutInflater inflater;

    /** コンテキスト */
    @SuppressWarnings("unused")
    private Context context;

    /**
     * コンストラクタ。<br>
     * @param context コンテキスト
     * @param textViewResourceId リソースID
     * @param items アイテム
     */
    public SimpleConnectListAdapter(Context context, int textViewResourceId, List<SimpleConnectItem> items) {
        super(context, textViewResourceId, items);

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
            v = inflater.inflate(R.layout.simpleconnectlistitem, null);
        }

        // 製品名を設定
        SimpleConnectItem item = getItem(position);
        TextView productView = ((TextView)v.findViewById(R.id.SimpleConnectProductName));
        // A single line with an end ellipsis keeps long device names to one row.
        productView.setSingleLine();
        productView.setEllipsize(TextUtils.TruncateAt.END);
        // When the name is null the text is cleared, so a reused view shows no earlier text.
        if (item.getName() != null) {
            productView.setText(item.getName());
        } else {
            productView.setText("");
        }

        return v;
    }
}
