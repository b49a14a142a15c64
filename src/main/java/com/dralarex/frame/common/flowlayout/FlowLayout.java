/*
 * Lays children out left to right and starts a new line when the next child, margins included,
 * would pass the available width. onMeasure and onLayout apply the same wrapping rule, so the
 * measured height matches the actual placement. Each line is as tall as its tallest child. The
 * layout-params overrides make sure every child carries MarginLayoutParams, which both passes cast
 * to.
 */
package com.dralarex.frame.common.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子 View 从左到右排列，放不下时换行（支持 margin）
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width there is no limit, so every child stays on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The used sizes are zero, so each child is measured against the whole space and not
			// against what is left on the current line.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check puts an over-wide child alone on a line instead of leaving
			// an empty line. For example, with maxWidth 300 and children 120, 120 and 100, the
			// third reaches 340, starts line two, and height grows by line one's height.
			if (lineWidth > 0 && lineWidth + cw > maxWidth) {
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
			width = Math.max(width, lineWidth);
		}
		// Adds the last line, which the loop never closes.
		height += lineHeight;
		// With EXACTLY, resolveSize uses the spec size; with AT_MOST, it caps the wanted size at
		// the spec.
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This is the local right limit, matching maxWidth in onMeasure when the width is exact.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > paddingLeft test mirrors lineWidth > 0 in onMeasure, so both passes wrap at
			// the same child.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int cl = x + lp.leftMargin, ct = y + lp.topMargin;
			// The child sits inside its margin box, and x then advances by the full box width.
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// 不带 LayoutParams 加入的行（inflate(…, null)）占满一行
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Margins are kept when the params already are MarginLayoutParams; otherwise only width
		// and height carry over.
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Rejecting other types makes ViewGroup convert them through generateLayoutParams, so the
		// casts in onMeasure and onLayout hold.
		return p instanceof MarginLayoutParams;
	}
}
