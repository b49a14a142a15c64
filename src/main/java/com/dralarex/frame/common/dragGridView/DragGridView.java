/*
 * A GridView where the user long-presses a cell and releases it over another cell to request a
 * move. The long-press listener records the dragged position and dims that cell. While a drag is
 * active, onTouchEvent swallows all events and, on release, reports source and target to the
 * listener, which owns any data change.
 */
package com.dralarex.frame.common.dragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一项后拖到另一项上松手，回调 onChange(原位置, 目标位置)，由调用者交换数据
 */
public class DragGridView extends GridView {

	public interface OnChanageListener {
		void onChange(int form, int to);
	}

	private OnChanageListener mListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				dragView = view;
				view.setAlpha(0.5f);
				// Keeps parent containers from taking over the gesture while the drag lasts.
				getParent().requestDisallowInterceptTouchEvent(true);
				// Returning true consumes the long-press, so no item click follows it.
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			int from = dragPosition;
			// Maps the release point to a cell; this is INVALID_POSITION between cells or outside
			// the grid.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			dragPosition = INVALID_POSITION;
			dragView.setAlpha(1f);
			// A cancel, a release off every cell or a release on the same cell ends the drag
			// without a callback.
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && mListener != null) {
				mListener.onChange(from, to);
			}
			// Passing the grid a cancel instead of the up clears its pressed state and keeps the
			// release from being treated as a click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(ev);
		}
		return true;
	}
}
