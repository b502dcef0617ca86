/*
 * Tracks one cursor's drag gesture and value, and reports changes to its owning MultiCursorView.
 * beginTouch or beginDrag first asks the owner for permission, then records the start value and
 * touch point. moveTo and endTouch then compute the value from the offset relative to that start,
 * while cancel restores the start value. Every value change goes through applyValue, which
 * notifies the owner.
 */
package jp.selvedex.avsoft.android.btapp.common;

public final class DragState {
	private float startX;
	private float startY;
	final MultiCursorView owner;
	private boolean modal;

	protected DragState(MultiCursorView owner) {
		this.owner = owner;
		active = false;
	}

	private float startValue;
	private boolean active;
	private Object tag;
	private float value;

	final boolean beginDrag(float touchX, float touchY) {
		boolean result = owner.canMoveCursor(this, false);
		if (result) {
			active = true;
			startValue = value;
			startX = touchX;
			startY = touchY;
		}
		return result;
	}

	/**
	 * Unlike beginDrag, a touch first jumps the value to the touched point, so later moves are
	 * measured from that new value.
	 */
	final boolean beginTouch(Draggable hitTest, float touchX, float touchY) {
		boolean result = owner.canMoveCursor(this, true);
		if (result) {
			active = true;
			if (hitTest != null) {
				applyValue(hitTest.valueAt(touchX, touchY));
			}
			startValue = value;
			startX = touchX;
			startY = touchY;
		}
		return result;
	}

	private final void applyValue(float value) {
		this.value = value;
		owner.moveCursor(this, value);
	}

	final void moveTo(Draggable hitTest, float touchX, float touchY) {
		if (isActive() && hitTest != null) {
			applyValue(computeValue(hitTest, touchX, touchY));
		}
	}
	
	/**
	 * active is cleared before the final value is applied, so the owner's focus callback sees the
	 * gesture as ended.
	 */
	final void endTouch(Draggable hitTest, float touchX, float touchY) {
		if (isActive()) {
			active = false;
			if (hitTest != null) {
				applyValue(computeValue(hitTest, touchX, touchY));
			}
			owner.onCursorFocus(this, false);
		}
		
	}

	private final float computeValue(Draggable hitTest, float touchX,
			float touchY) {
		float dx = touchX - startX;
		float dy = touchY - startY;
		return hitTest.valueAfterDrag(dx, dy, startValue);
	}
	
	final void cancel() {
		if (isActive()) {
			active = false;
			applyValue(startValue);
			owner.onCursorFocus(this, true);
		}
	}

	public final float getValue() {
		return value;
	}
	
	/**
	 * Changes the value without notifying the owner, unlike applyValue.
	 */
	public final void setValue(float value) {
		this.value = value;
	}
	
	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final void setModal(boolean modal) {
		this.modal = modal;
	}
	
	public final Object getTag() {
		return tag;
	}

	public final boolean isActive() {
		return active;
	}

	public final boolean isModal() {
		return modal;
	}

}
