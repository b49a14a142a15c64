/*
 * A ListView that reports whether it is scrolled fully to its top or bottom; PullToRefreshLayout
 * uses this to decide whether a vertical drag starts a pull.
 */
package com.dralarex.frame.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可被 PullToRefreshLayout 下拉/上拉的 ListView
 */
public class PullListView extends ListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 已滑到顶部 */
	public boolean canPullDown() {
		View first = getChildAt(0);
		// An empty list counts as being at the top. Otherwise the first adapter item must be
		// showing, with its top not above the top padding.
		return first == null || getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop();
	}

	/** 已滑到底部 */
	public boolean canPullUp() {
		View last = getChildAt(getChildCount() - 1);
		// An empty list never counts as being at the bottom, so pulling up needs at least one row.
		// The last row shown must be the last adapter item and end within the bottom padding.
		return last != null && getLastVisiblePosition() == getCount() - 1
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
