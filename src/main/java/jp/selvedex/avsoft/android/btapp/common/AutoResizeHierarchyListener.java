/*
 * Keeps the TextView children of an AutoResizeTextView watched for edits. Each TextView added gets
 * its own ChildTextWatcher, kept in its tag, and the parent resizes its text. When the TextView is
 * removed, that watcher is detached and its scrolling is stopped.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * {@link ViewGroup.OnHierarchyChangeListener}に対する実装クラス。
 */
class AutoResizeHierarchyListener
implements
ViewGroup.OnHierarchyChangeListener {

    /**
     * 親Viewのクラス
     */
    final AutoResizeTextView resizer;

    /**
     * コンストラクタ
     * @param view 親Viewのクラス
     */
    AutoResizeHierarchyListener(AutoResizeTextView view) {
        resizer = view;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            ChildTextWatcher watcher = new ChildTextWatcher(this);
            // The watcher is stored as the view's tag so that removal can find the exact instance
            // again; any tag set earlier is overwritten.
            tv.setTag(watcher);
            tv.addTextChangedListener(watcher);

            resizer.resizeText();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            Object tag = tv.getTag();
            // The tag type is checked because other code may have replaced the tag; anything that
            // is not a TextWatcher is left alone.
            if (tag instanceof TextWatcher) {
                tv.removeTextChangedListener((TextWatcher) tag);
            }

            resizer.stopScrolling(tv);
        }
    }

}
