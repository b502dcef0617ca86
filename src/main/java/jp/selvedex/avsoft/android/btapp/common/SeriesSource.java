/*
 * Feeds IndexedMapping with the cursor values of the MultiCursorView behind the slider, using the
 * slider's angleSource as mapping and its easing. The count equals the number of cursor states.
 * The host's host must be a MultiCursorView.
 */
package jp.selvedex.avsoft.android.btapp.common;

class SeriesSource extends IndexedMapping {

    final SliderView host;

    SeriesSource(SliderView src) {
        host = src;
    }

    @Override
    protected Mapping mapping() {
        return host.angleSource;
    }
    @Override
    protected float rawValue(int i) {
        // 範囲外のインデックスには既定のカーソルの値を返す
        if(i < ((MultiCursorView)host.host).cursorStates.size())
            return ((DragState)((MultiCursorView)host.host).cursorStates.get(i)).getValue();
        // Reached for any index at or past the cursor count, such as index 3 with three cursors; a
        // negative index goes to get instead and throws.
        return ((MultiCursorView)host.host).defaultCursorState.getValue();
    }
    @Override
    protected int count2() {
        return ((MultiCursorView)host.host).cursorStates.size();
    }
    @Override
    protected Easing easing() {
        return host.easing;
    }

}
