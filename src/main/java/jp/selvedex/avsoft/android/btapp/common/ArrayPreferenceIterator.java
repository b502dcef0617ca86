/*
 * Steps through an ArrayPreference's array by index, reading the owner's current value on each
 * call instead of keeping its own copy, so a setValue between calls changes what is returned;
 * remove is unsupported.
 */
package jp.selvedex.avsoft.android.btapp.common;

import java.util.Iterator;

/**
 * ArrayPreferenceのためのIteratorクラス。
 * Iteratorクラスは「反復子」という意味を有し、反復処理の対象から要素を取得する。
 */
class ArrayPreferenceIterator implements Iterator {
	
    final ArrayPreference owner;
    int index;

    /**
     * コンストラクタ。
     * @param owner ArrayPreferenceのオブジェクト
     */
    ArrayPreferenceIterator(ArrayPreference owner) {
        this.owner = owner;
        this.index = 0;
    }
    
    /**
     * 次の要素を有しているか。
     * @return 有している場合はtrue
     */
    @Override
    public boolean hasNext() {
        return index < ((Object[])owner.getValue()).length;
    }
    
    /**
     * 次の要素を返す。
     * @return 次の要素
     */
    @Override
    public Object next() {
        // No bounds check: calling this after hasNext is false throws
        // ArrayIndexOutOfBoundsException.
        return ((Object[])owner.getValue())[index++];
    }
    
    /**
     * 削除には対応しない。
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
