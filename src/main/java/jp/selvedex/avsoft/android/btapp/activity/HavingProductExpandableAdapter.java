/*
 * Supplies an expandable list from two collections held on the activity. categoryMaps gives one
 * map per group, and productLists gives, at the same index, that group's list of child maps.
 * Values in each map are read through key fields on the activity, such as titleKey,
 * categoryNameKey, modelIdKey, checkedKey and imgNameKey, and are shown through toString.
 * productLists must hold an entry for every index of categoryMaps, since group positions index
 * both. Row views are inflated once and then reused through convertView.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.BitmapUtils;

/**
 * 保有製品選択画面で使用するアダプタ。<br>
 *
 */
public class HavingProductExpandableAdapter extends BaseExpandableListAdapter {

    /** レイアウトインフレータ */
    private LayoutInflater inflater;

    /** SettingSelectHavingProductActivity */
    final SettingSelectHavingProductActivity activity;

    /**
     * コンストラクタ。<br>
     * @param activity SettingSelectHavingProductActivity
     */
    public HavingProductExpandableAdapter(final SettingSelectHavingProductActivity activity) {
        super();
        this.activity = activity;
        // The inflater comes from the activity, so inflated rows use the activity's theme.
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's map itself, the same object getChildView reads its values from.
        return this.activity.productLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with the parent and false lets the row take its layout params from the
            // list without being attached twice.
            convertView = this.inflater.inflate(R.layout.selecthavingproduct_child, parent, false);
        }

        ((TextView)convertView.findViewById(R.id.childCategoryName)).setText(this.activity.productLists.get(groupPosition).get(childPosition).get(this.activity.categoryNameKey).toString());
        ((TextView)convertView.findViewById(R.id.childName)).setText(this.activity.productLists.get(groupPosition).get(childPosition).get(this.activity.modelIdKey).toString());

        //チェック実装
        ImageView checkBox = (ImageView)convertView.findViewById(R.id.ProductChecked);
        // The checked flag is compared as text with the activity's trueValue. Only an exact string
        // match shows decorDrawable; any other value shows the fixed unchecked resource.
        if (this.activity.productLists.get(groupPosition).get(childPosition).get(this.activity.checkedKey).toString().equals(this.activity.trueValue)) {
            checkBox.setImageDrawable(this.activity.decorDrawable);
        } else {
            checkBox.setImageResource(R.drawable.fy14_btapp_android_p_028);
        }

        //商品画像を設定
        ImageView imgview = (ImageView)convertView.findViewById(R.id.ProductImage);
        String filename = this.activity.productLists.get(groupPosition).get(childPosition).get(this.activity.imgNameKey).toString();
        // Images are read from the SelectProduct folder under the app's private files directory,
        // named by the child's image-name value, e.g. files/SelectProduct/<name>.
        String srcPath = this.activity.getFilesDir().getAbsolutePath() + "/SelectProduct/" + filename;
        srcPath = new File(srcPath).getAbsolutePath();
        BitmapFactory.Options imgoptions = new BitmapFactory.Options();
        // This first decode only fills the image's width and height into imgoptions and loads no
        // pixels, so a sample size can be picked before the real decode.
        imgoptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, imgoptions);
        // The sample size is computed by BitmapUtils from those bounds and a 350 by 310 target,
        // and the second decode then loads the reduced bitmap.
        imgoptions.inSampleSize = BitmapUtils.calculateInSampleSize(imgoptions, 350, 310);
        imgoptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, imgoptions);
        // decodeFile returns null for a missing or unreadable file. In that case the ImageView
        // keeps its current image, which on a reused row is the image last set there.
        if (bitmap != null) {
            imgview.setImageBitmap(bitmap);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.activity.productLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.activity.categoryMaps.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.activity.categoryMaps.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.selecthavingproduct_group, parent, false);
        }

        ((TextView)convertView.findViewById(R.id.groupName)).setText((this.activity.categoryMaps.get(groupPosition).get(this.activity.titleKey).toString()));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions from getGroupId and getChildId, so they stay tied to the same
        // item only while the lists keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
