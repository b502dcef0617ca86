/*
 * Starts scrolling on every view in the resizer's animatingViews list. ScrollAnimationListener
 * posts it once all scroll animations have ended, which repeats the scroll cycle.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.widget.TextView;

import java.util.List;

class ScrollRunnable
implements
Runnable {

    /**
     * 親Viewのクラス
     */
    final AutoResizeTextView resizer;

    /**
     * コンストラクタ
     * @param r 親Viewのクラス
     */
    ScrollRunnable(AutoResizeTextView r) {
        resizer = r;
    }

    @Override
    public void run() {
        for (TextView v : (List<TextView>) resizer.animatingViews) {
            resizer.startScrolling(v);
        }
    }

}
