/*
 * Base for a custom view whose cursors are moved by touch. Each touch event is scaled to fractions
 * of the view's width and height and posted as a task that later runs the press, move, release or
 * cancel handler. Cursor states live in an ordered list whose first entry is the default cursor. A
 * press makes the first state that accepts it the active one, and later moves and releases go to
 * that state. Hit testing, drawable state and drawing all go through the layout adapter, so with
 * no adapter set a press starts no drag and nothing extra is drawn.
 */
package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MultiCursorView extends View {

    /**
     * Kept in insertion order; onPressAt scans it front to back, so an earlier state wins when two
     * could take the same press.
     */
    final List cursorStates = new ArrayList();
    final DragState defaultCursorState = new DragState(this);
    /**
     * Set by a successful press; moves, releases and cancels are sent only to this state.
     */
    private DragState activeCursorState = null;
    /**
     * Given to each layout adapter so that its drawable invalidations redraw this view.
     */
    private final Drawable.Callback drawableCallback = new ViewDrawableCallback(this);
    private Draggable layoutAdapter;
    /**
     * Holds the latest posted move task, so that the next touch event can remove it if it has not
     * run yet.
     */
    private Runnable pendingPress = null;
    public static final Easing defaultMarkRenderer = new IdentityEasing();
    public static final RectMapper emptyLayout = new ZeroBoundsLayout();
    public static final Painter noOpMarkDrawer = new NoOpMarkDrawer();
    public static final Series originCursors;
    public static final Series leftCursors;
    public static final Series bottomRightCursors;
    public static final Series rightCursors;
    public static final Series bottomCursors;
    public static final Series centerCursors;
    public static final Series defaultCursors;
    public static final Series topCursors;

    static {
        originCursors = new ConstantSeries(0, 0.0F, 0.0F);
        leftCursors = new ConstantSeries(1, 0.0F, 0.0F);
        bottomRightCursors = new ConstantSeries(1, 1.0F, 0.0F);
        rightCursors = new ConstantSeries(1, 0.0F, 1.0F);
        bottomCursors = new ConstantSeries(1, 1.0F, 1.0F);
        centerCursors = new ConstantSeries(1, 0.5F, 0.5F);
        defaultCursors = centerCursors;
        topCursors = new ConstantSeries(1, 0.5F, 0.0F);
    }

    public MultiCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so the default cursor is index 0 and is hit-tested before any state added
        // later.
        cursorStates.add(defaultCursorState);
        // The canMoveOutOfCursor attribute, false when absent, makes the default cursor modal,
        // which lets it take presses that miss it.
        defaultCursorState.setModal(getBooleanAttribute(attrs, "canMoveOutOfCursor", false));
    }

    /**
     * Returns the second argument over the first, which is height over width when called from
     * drawableAspectRatio: a 200x100 drawable gives 0.5.
     */
    protected static final float aspectRatio(float f1, float f2) {
        return f2 / f1;
    }

    protected static final float drawableAspectRatio(Drawable drawable) {
        float f = 1.0F;
        if (drawable != null)
            f = aspectRatio((float) drawable.getIntrinsicWidth(), (float) drawable.getIntrinsicHeight());
        return f;
    }

    protected static float getFloatAttribute(AttributeSet attrset, String s, float f) {
        // A missing attribute gives null, and parsing null throws, so a value that is missing and
        // one that is malformed both return the default f.
        String attr = attrset.getAttributeValue(null, s);
        try {
            f = Float.parseFloat(attr);
        } catch (Throwable e) { }
        return f;
    }

    protected static int getResourceAttribute(Context context, AttributeSet attrset, String s, int i) {
        int j = i;
        Resources resources = context.getResources();
        // Only a value starting with @ is resolved: @drawable/knob looks up drawable/knob in the
        // app package, and getIdentifier yields 0 when no such resource exists; any other value
        // returns the default.
        String resName = attrset.getAttributeValue(null, s);
        if (resName != null && resName.length() != 0 && resName.charAt(0) == '@')
            j = resources.getIdentifier(resName.substring(1), null, context.getPackageName());
        return j;
    }

    protected static boolean getBooleanAttribute(AttributeSet attrset, String s, boolean flag) {
        return attrset.getAttributeBooleanValue(null, s, flag);
    }

    protected static int getColorAttribute(AttributeSet attrset, String s, int i) {
        // A missing or unparsable color throws inside parseColor, and the default i is returned
        // instead.
        String color = attrset.getAttributeValue(null, s);
        try {
            return Color.parseColor(color);
        } catch (Throwable e) {}
        return i;
    }

    protected static int getIntAttribute(AttributeSet attrset, String s, int i) {
        return attrset.getAttributeIntValue(null, s, i);
    }

    public static SliderOptions createStyle(Context c, AttributeSet attrset) {
        // Each attribute is read by its bare name with no namespace. An absent attribute takes the
        // default shown: 0 for both resource ids, 1.0 for the sizes, cursorRatio and markRatioU,
        // 0.01 for markRatioD, dark gray for the mark color and 0 degrees.
        return new SliderOptions()
                .setReverse(getBooleanAttribute(
                        attrset,
                        "isReverse",
                        false
                ))
                .setMarkVisible(getBooleanAttribute(
                        attrset,
                        "isMarkVisible",
                        true
                ))
                .setBackgroundVisible(getBooleanAttribute(
                        attrset,
                        "isBackgroundVisible",
                        true
                ))
                .setBackgroundResId(getResourceAttribute(
                        c,
                        attrset,
                        "background",
                        0
                ))
                .setBackgroundWidth(getFloatAttribute(
                        attrset,
                        "backgroundW",
                        1.0F)
                )
                .setBackgroundHeight(getFloatAttribute(
                        attrset,
                        "backgroundH",
                        1.0F)
                )
                .setCursorResId(getResourceAttribute(
                        c,
                        attrset,
                        "cursor",
                        0)
                )
                .setCursorRatio(getFloatAttribute(
                        attrset,
                        "cursorRatio",
                        1.0F)
                )
                .setMarkColor(getColorAttribute(
                        attrset,
                        "markColor",
                        Color.rgb(64, 64, 64))
                )
                .setMarkRatioDown(getFloatAttribute(
                        attrset,
                        "markRatioD",
                        0.01F)
                )
                .setDegrees(getFloatAttribute(
                        attrset,
                        "degrees",
                        0.0F)
                )
                .setMarkRatioUp(getFloatAttribute(
                        attrset,
                        "markRatioU",
                        1.0F)
                );
    }

    private void ensureParent(boolean flag) {
        getParent();
    }

    /**
     * Gives at most 1 for positive input: (4, 2) gives 0.5, while (2, 4) gives 1.
     */
    protected static final float clampedRatio(float f1, float f2) {
        return f1 < f2 ? 1.0F : f2 / f1;
    }

    /**
     * Mirrors clampedRatio: (2, 4) gives 0.5, while (4, 2) gives 1.
     */
    protected static final float fractionRatio(float f1, float f2) {
        return f1 < f2 ? f1 / f2 : 1.0F;
    }

    final void onPressAt(float x, float y) {
        Draggable adaptor = getLayoutAdapter();
        DragState ds;
        if (adaptor != null) {
            // First pass: a state takes the press only if the adapter reports a hit at the state's
            // current value and the state agrees to begin a drag.
            Iterator it = cursorStates.iterator();
            do {
                if (!it.hasNext())
                    break;
                ds = (DragState) it.next();
                if (adaptor.hitTest(x, y, ds.getValue()) && ds.beginDrag(x, y)) {
                    activeCursorState = ds;
                    ensureParent(true);
                    // Marking the view pressed changes its drawable state, which
                    // drawableStateChanged passes on to the adapter.
                    setPressed(true);
                    return;
                }
            } while (true);
            // No cursor was hit directly; fall back to states that accept touches anywhere
            it = cursorStates.iterator();
            do {
                if (!it.hasNext())
                    break;
                ds = (DragState) it.next();
                // Only modal states get this second chance, through beginTouch with the adapter.
                if (ds.isModal() && ds.beginTouch(adaptor, x, y)) {
                    activeCursorState = ds;
                    ensureParent(true);
                    setPressed(true);
                    return;
                }
            } while (true);
        }

    }

    final void onMoveAt(float x, float y) {
        if (activeCursorState != null)
            activeCursorState.moveTo(getLayoutAdapter(), x, y);
    }

    final void onReleaseAt(float x, float y) {
        // The release position is passed on to the active state; the pressed flag is cleared even
        // when no state is active.
        if (activeCursorState != null)
            activeCursorState.endTouch(getLayoutAdapter(), x, y);
        ensureParent(false);
        setPressed(false);
    }

    final void onCancelAt(float x, float y) {
        if (activeCursorState != null)
            activeCursorState.cancel();
        ensureParent(false);
        setPressed(false);
    }

    protected final DragState addCursorState() {
        DragState ds = new DragState(this);
        cursorStates.add(ds);
        return ds;
    }

    protected final DragState getCursorState(int i) {
        // An index past the end returns null, while a negative index throws from ArrayList.get.
        return i >= cursorStates.size() ? null : (DragState) cursorStates.get(i);
    }

    protected final int getCursorStateCount() {
        return cursorStates.size();
    }

    protected final DragState getDefaultCursorState() {
        return defaultCursorState;
    }

    public final Draggable getLayoutAdapter() {
        return layoutAdapter;
    }

    public final float getProgressRatio() {
        return defaultCursorState.getValue();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Draggable layout = getLayoutAdapter();
        if (layout != null)
            layout.setState(getDrawableState());

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Draggable layout = getLayoutAdapter();
        if (layout != null)
            layout.draw(this, canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        super.onTouchEvent(motionevent);
        // A disabled slider (setEnabled(false)) takes no touches.
        if (!isEnabled())
            return false;
        // Removing any move task that has not run means a burst of moves collapses to the newest
        // one: when two moves arrive before the queue runs, only the second is delivered. A down,
        // up or cancel also drops a move that has not run.
        if(pendingPress != null) {
            removeCallbacks(pendingPress);
            pendingPress = null;
        }
        // A touch at (150, 40) on a 300x80 view becomes (0.5, 0.5).
        float f = motionevent.getX() / (float) getWidth();
        float f1 = motionevent.getY() / (float) getHeight();
        // Actions 0 to 3 are down, up, move and cancel, and each is posted to run later on the
        // view's message queue. Other actions, such as a second pointer going down, return false.
        switch (motionevent.getAction()) {
            case 0:
                post(new PressRunnable(this, f, f1));
                return true;
            case 1:
                post(new ReleaseRunnable(this, f, f1));
                return true;
            case 2:
                pendingPress = new MoveRunnable(this, f, f1);
                post(pendingPress);
                return true;
            case 3:
                post(new CancelRunnable(this, f, f1));
                return true;
        }
        return false;
    }

    protected abstract boolean canMoveCursor(DragState ds, boolean flag);

    protected abstract void moveCursor(DragState ds, float f);

    protected abstract void onCursorFocus(DragState ds, boolean flag);

    public DefaultSlider createCursorView(SliderOptions options) {
        return new DefaultCursorView(this, options);
    }

    protected final void setLayoutAdapter(Draggable draggable) {
        // Clearing the old adapter's callback stops its invalidations from reaching this view
        // after it is replaced.
        if (layoutAdapter != null)
            layoutAdapter.setCallback((Drawable.Callback) null);
        layoutAdapter = draggable;
        if (layoutAdapter != null)
            layoutAdapter.setCallback(drawableCallback);
    }

    protected final void setProgressRatio(float f) {
        defaultCursorState.setValue(f);
    }
}
