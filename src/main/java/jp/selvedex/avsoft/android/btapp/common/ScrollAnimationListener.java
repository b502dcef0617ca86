/*
 * Handles the end of each scroll animation by checking whether any other visible view in the
 * resizer's animatingViews is still animating. Only once none is does it schedule the resizer's
 * scrollRunnable 5000 ms later. That runnable starts scrolling on every view again, so all views
 * restart together.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.view.animation.Animation;
import android.widget.TextView;

import java.util.List;

/**
 * {@link Animation.AnimationListener}に対する実装クラス。
 */
class ScrollAnimationListener
implements
Animation.AnimationListener {

    /**
     * 親Viewのクラス
     */
    final AutoResizeTextView resizer;

    /**
     * コンストラクタ
     * @param r 親Viewのクラス
     */
    ScrollAnimationListener(AutoResizeTextView r) {
        resizer = r;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boolean animFinished = true;
        for (TextView v : (List<TextView>) resizer.animatingViews) {
            Animation anim = v.getAnimation();
            // The animation that just ended is skipped explicitly, so the check does not depend on
            // its own hasEnded state. Hidden views and views without an animation do not hold back
            // the restart.
            if (v.isShown()
                    && anim != null
                    && anim != animation
                    && !anim.hasEnded()) {
                animFinished = false;
                break;
            }
        }

        if (animFinished) {
            // Removing first keeps at most one run of this runnable pending, so several animations
            // ending close together do not queue several restarts.
            resizer.removeCallbacks(resizer.scrollRunnable);
            resizer.postDelayed(resizer.scrollRunnable, 5000L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
