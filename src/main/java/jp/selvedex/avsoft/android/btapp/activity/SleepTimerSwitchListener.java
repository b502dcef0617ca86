/*
 * Handles the on/off slider on the sleep-timer settings screen, acting only when a drag stops. A
 * progress of 0 means off and any other value means on. It then swaps the slider's thumb image and
 * stores the flag in both the application and the controller.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;
import jp.selvedex.avsoft.android.btapp.common.SwSliderRenderer;

/**
 * スリープタイマースイッチ用操作リスナ。<br>
 *
 */
class SleepTimerSwitchListener implements DiscreteSliderListener {
    
    /** activity */
    final SettingSleepTimerActivity activity;
    
    /**
     * コンストラクタ。<br>
     * @param activity SettingSleepTimerActivity
     */
    SleepTimerSwitchListener(final SettingSleepTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSliderView argView, int argProgress) {
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView argView, boolean argFromUser) {
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView argView, boolean argFromUser) {
        int prg = argView.getProgress();
        boolean check;
        // For example, progress 0 sets the off cursor resource and false, while progress 1 puts
        // the activity's decorDrawable on the thumb and gives true.
        if (prg == 0x00) {
            check = false;
            ((SwSliderRenderer)argView.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_052);
        } else {
            check = true;
            ((SwSliderRenderer)argView.getLayoutAdapter()).setThumb(this.activity.decorDrawable);
        }

        ((BTAppApplication)this.activity.getApplication()).setScanEnabled(check);
        BaseActivity.getController().setSleepTimerFadeout(check);
    }

}
