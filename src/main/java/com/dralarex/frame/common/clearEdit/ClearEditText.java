/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and holds text, and empties the text when a touch is released over that icon. The icon is chosen
 * once in the constructor. Focus and text callbacks re-evaluate whether it is shown, and touch
 * handling only acts while the slot is filled.
 */
package com.dralarex.frame.common.clearEdit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClear;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable, so an icon set in the layout is reused; otherwise a
		// platform icon is used.
		mClear = getCompoundDrawables()[2];
		if (mClear == null) {
			mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables needs drawables whose bounds are already set, otherwise the icon
		// has an empty size.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		updateClear();
	}

	private void updateClear() {
		// The superclass constructor can set text and reach onTextChanged before mClear is
		// assigned, so this guard is needed.
		if (mClear == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and toggles only the right slot.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		updateClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit strip runs from the text area's right edge (width minus total right padding,
		// which includes the icon) to the inner edge of the plain right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
