/*
 * Asks the owning AutoResizeTextView, reached through the hierarchy listener, to resize its text
 * after an edit. It does so only when the text differs from what it was just before that change.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * {@link TextWatcher}に対する実装クラス。
 */
class ChildTextWatcher
implements
TextWatcher {

    /**
     * 親Viewのクラス
     */
    final AutoResizeHierarchyListener listener;

    /**
     * 変更前のテキスト文字列
     */
    private String previousText;

    /**
     * コンストラクタ
     * @param l 親Viewのクラス
     */
    ChildTextWatcher(AutoResizeHierarchyListener l) {
        listener = l;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before any beforeTextChanged call, previousText is null, equals returns false, and the
        // resize happens.
        if (!s.toString().equals(previousText)) {
            listener.resizer.resizeText();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the text before each change so afterTextChanged can skip edits that leave the
        // content equal, such as replacing "ab" with "ab".
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
