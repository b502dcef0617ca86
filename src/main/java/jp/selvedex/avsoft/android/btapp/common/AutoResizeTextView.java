package jp.selvedex.avsoft.android.btapp.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame layout that adjusts the text size of its TextView children to fit
 * within its bounds, and can scroll text that is wider than its parent.
 */
public class AutoResizeTextView extends FrameLayout {

	// Minimum text size for this text view
	private float minFontSize = 0.001f;

	// Maximum text size for this text view
	private float maxFontSize = 1f;

	// Step to step size
	private float fontStep = 0.1f;

	/**
	 * The scroll duration grows linearly with text width, divided by this value.
	 */
	private float densityUnit = 0.020714285f;

	private boolean sizeByWidth = true;

	private boolean sizeByHeight = true;

	private boolean doNotScrolling = true;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Retrieve the min and max font sizes if set
		try {
			// A missing attribute makes parseFloat throw, and the default is kept.
			minFontSize = Float.parseFloat(attrs.getAttributeValue(null, "fontMinSize"));
		} catch (Exception ex) {
		}
		try {
			maxFontSize = Float.parseFloat(attrs.getAttributeValue(null, "fontMaxSize"));
		} catch (Exception ex) {
		}
		// Retrieve the fontStep value if set
		try {
			fontStep = Float.parseFloat(attrs.getAttributeValue(null, "fontStep"));
		} catch (Exception ex) {
		}

		// Any non-empty value other than "true", ignoring case, reads as false.
		sizeByWidth = readBooleanAttribute(attrs, "byWidth", true);
		sizeByHeight = readBooleanAttribute(attrs, "byHeight", true);
		doNotScrolling = readBooleanAttribute(attrs, "doNotScrolling", true);

		// Equal sizes are allowed here, but fitText then skips resizing.
		if (minFontSize > maxFontSize) {
			throw new RuntimeException("AutoResizeTextView: fontMinSize should be less than fontMaxSize");
		}

		// Calls the super method because the override below throws; this listener triggers a
		// resize whenever a TextView child is added.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	private float toDp(int barHeight, float value) {
		float result = 0;
		// Sizes are fractions of the height converted to dp; e.g. 0.5 of 200px at density 2 gives
		// 50.
		result = value * barHeight / getResources().getDisplayMetrics().density;
		return result;
	}

	private long durationFor(float textWidth, int containerWidth) {
		return Math.round(textWidth / densityUnit);
	}

	final void resizeText() {
		resizeRunnable.run();
	}

	/**
	 * The nearest ancestor AutoResizeTextView takes over, so only the outermost one runs
	 * animations.
	 */
	final void startScrolling(TextView child) {
		if (doNotScrolling) {
			return;
		}

		// find parent
		AutoResizeTextView parent = findParentResizer();

		// if parent exists - delegate to it
		if (parent != null) {
			parent.startScrolling(child);
			return;
		}

		// measure text
		final float textWidth = child.getPaint().measureText(child.getText().toString());
		
		// measure parent width
		final int parentWidth = ((View) child.getParent()).getWidth();

		// Zero width means layout has not happened yet; text that fits does not scroll.
		if (parentWidth == 0 || textWidth <= parentWidth) {
			stopScrolling(child);
			return;
		}

		// set text width
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp.width != textWidth) {
			ViewGroup.LayoutParams tlp = generateLayoutParams(lp);
			// The child is widened to the full text width so the text is not clipped while it
			// moves.
			tlp.width = Math.round(textWidth);
			child.setLayoutParams(tlp);
		}

		// prepare animation
		Animation animation = new TranslateAnimation(0, -textWidth, 0, 0);

		animation.setDuration(durationFor(textWidth, parentWidth));
		animation.setFillAfter(false);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(animationListener);

		if (!animatingViews.contains(child)) {
			animatingViews.add(child);
		}

		child.startAnimation(animation);
	}

	/*
	 * Re size the font so the specified text fits in the text box * assuming
	 * the text box is the specified width.
	 */
	private void fitText(TextView view, int width, int height) {

		if (!sizeByWidth && !sizeByHeight)
			return;

		float min = toDp(height, minFontSize);
		float max = toDp(height, maxFontSize);
		float step = toDp(height, fontStep);

		if (min >= max) {
			return;
		}

		// overflows sets the text size as a side effect, so the last size tested stays: min when
		// even min overflows, max when max fits, otherwise the size found by the search.
		if (!overflows(view, width, height, min)) {
			if (overflows(view, width, height, max)) {
				// do binary search, ending only on a size that fits
				while (true) {
					float average = (min + max) / 2;

					if (overflows(view, width, height, average)) {
						max = average;
						continue;
					}

					// Stops once the gap is within one step; the last size tested here fits.
					if ((max - average) <= step) {
						break;
					}

					min = average;
				}
			}
		}
	}

	private static boolean readBooleanAttribute(AttributeSet attrs, String attrName, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			String value = attrs.getAttributeValue(null, attrName);
			if (value != null && value.length() != 0) {
				result = Boolean.parseBoolean(value);
			}
		} catch (Exception ex) {
			// just ignore it
		}

		return result;
	}

	private boolean overflows(TextView view, float maxTextWidth, float maxTextHeight, float testTextSize) {
		String text = view.getText().toString();
		Paint mPaint = view.getPaint();
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, testTextSize);
		mPaint.getTextBounds(text, 0, text.length(), textBoundsRect);
		mPaint.getFontMetrics(fontMetrics);

		// Takes the larger of ink bounds and advance width, so glyphs that overhang still count.
		float textWidth = Math.max(textBoundsRect.width(), mPaint.measureText(text));
		// Uses the full line height from top to bottom when that exceeds the ink bounds.
		float textHeight = Math.max(textBoundsRect.height(), fontMetrics.bottom - fontMetrics.top);

		// texts overflow by width or height
		return (sizeByWidth && textWidth > maxTextWidth) || (sizeByHeight && textHeight > maxTextHeight);
	}

	private AutoResizeTextView findParentResizer() {
		AutoResizeTextView parent = null;

		ViewParent p = getParent();
		while (p != null && p instanceof ViewGroup) {
			if (p instanceof AutoResizeTextView) {
				parent = (AutoResizeTextView) p;
				break;
			}
			p = ((ViewGroup) p).getParent();
		}

		return parent;
	}

	/**
	 * Delegates like startScrolling, since the outermost resizer owns the animations.
	 */
	final void stopScrolling(TextView child) {
		// find parent
		AutoResizeTextView parent = findParentResizer();

		// if parent exists - delegate to it
		if (parent != null) {
			parent.stopScrolling(child);
			return;
		}

		removeCallbacks(scrollRunnable);
		Animation anim = child.getAnimation();
		if (anim != null) {
			// stop animation if any
			anim.cancel();
		}

		child.setAnimation(null);
		child.invalidate();

		animatingViews.remove(child);
	}

	final List<TextView> animatingViews = new ArrayList<TextView>();

	final Runnable scrollRunnable = new Runnable() {
		public void run() {
			// start scrolling
			for (TextView tv : new ArrayList<TextView>(animatingViews)) {
				startScrolling(tv);
			}
		}
	};

	private final Animation.AnimationListener animationListener = new TranslateAnimation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
			post(scrollRunnable);
		}

		public void onAnimationEnd(Animation animation) {
			post(scrollRunnable);
		}

	};

	private final Rect textBoundsRect = new Rect();

	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

	private final OnHierarchyChangeListener hierarchyListener = new AutoResizeHierarchyListener(this);

	private final OnHierarchyChangeListener textlessHierarchyListener = new OnHierarchyChangeListener() {
		public void onChildViewAdded(View parent, View child) {
			if (child instanceof TextView) {
				resizeText();
			}
		}

		public void onChildViewRemoved(View parent, View child) {
		}

	};

	private final Runnable resizeRunnable = new Runnable() {
		public void run() {

			int width = getWidth();
			int height = getHeight();

			// Before layout the size is zero; onSizeChanged calls this again once the size is
			// known.
			if (width == 0 || height == 0) {
				return;
			}

			// Scale font size so all text will fit within textbox's height
			for (int i = 0; i < getChildCount(); i++) {

				View child = getChildAt(i);
				if (child instanceof TextView) {
					TextView textView = (TextView) child;
					fitText(textView, width, height);
				}
			}
		}
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// When view size changes, resize text
		resizeText();
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// Replacing the listener would stop resizing of added children.
		throw new RuntimeException("AutoResizeTextView: setOnHierarchyChangeListener() is not supported");
	}
}
