/*
 * Stacks head, content and foot vertically and shifts all three by offset: a positive offset
 * reveals the head, a negative one the foot. onInterceptTouchEvent takes over a drag once it
 * passes the touch slop and the list is at the matching end. onTouchEvent then moves offset by
 * half the finger distance. On release it either starts the work, setting busy and holding the bar
 * open, or springs back. While busy, new pulls are ignored until refreshFinish resets the state.
 */
package com.dralarex.frame.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralarex.souchengapp.R;

/**
 * 下拉刷新、上拉加载的容器。内容是其中的 PullListView；它前面的子 View 作刷新头、后面的作加载尾，
 * 缺少时用代码生成一个文字条。下拉过头部高度松手 -> onRefresh，在列表底部上拉过尾部高度松手
 * -> onLoadMore，refreshFinish(int) 结束两者。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private View head, content, foot;
	private TextView headText, footText;
	/** 1 正在下拉, -1 正在上拉, 0 没有 */
	private int pull;
	/**
	 * busy stays true from a release past the threshold until refreshFinish, and blocks new pulls.
	 */
	private boolean busy;
	/**
	 * offset is the vertical shift in pixels, and lastY is the last touch Y used for deltas.
	 */
	private float offset, lastY;
	/**
	 * slop is the distance in pixels a finger must move before it counts as a drag.
	 */
	private final int slop;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 结束刷新或加载（result 0 成功） */
	public void refreshFinish(int result) {
		busy = false;
		pull = 0;
		offset = 0;
		updateText();
		// Re-running layout with offset 0 hides both bars again.
		requestLayout();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Without a PullListView, the second child, or the only one, becomes the content.
		int contentIndex = getChildCount() > 1 ? 1 : 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PullListView) {
				contentIndex = i;
				break;
			}
		}
		content = getChildAt(contentIndex);
		// The child before the content is the head; if there is none, a generated text bar is
		// inserted at index 0.
		head = contentIndex > 0 ? getChildAt(contentIndex - 1) : addBar(0);
		// indexOfChild is used because inserting a head at 0 shifts the content's index by one.
		foot = getChildAt(indexOfChild(content) + 1);
		if (foot == null) {
			foot = addBar(getChildCount());
		}
		// A custom head or foot needs a text view with these ids; otherwise the text stays null
		// and updateText skips it.
		headText = head instanceof TextView ? (TextView) head : (TextView) head.findViewById(R.id.state_tv);
		footText = foot instanceof TextView ? (TextView) foot : (TextView) foot.findViewById(R.id.loadstate_tv);
		updateText();
	}

	private View addBar(int index) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 40, 0, 40);
		addView(bar, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private void updateText() {
		if (headText != null) {
			// For example, with a 120 px head, offset 130 shows release_to_refresh, offset 60
			// shows pull_to_refresh, and busy with pull 1 shows refreshing. offset > 0 keeps the
			// release text away when the head height is still 0 before layout.
			headText.setText(busy && pull > 0 ? R.string.refreshing
					: offset >= head.getHeight() && offset > 0 ? R.string.release_to_refresh : R.string.pull_to_refresh);
		}
		if (footText != null) {
			footText.setText(busy && pull < 0 ? R.string.loading
					: -offset >= foot.getHeight() && offset < 0 ? R.string.release_to_load : R.string.pullup_to_load);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// The content gets exactly the layout's height, while the bars are measured at their
			// natural height.
			v.measure(w, v == content ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content == null) {
			return;
		}
		// The content fills the layout, the head sits just above it and the foot just below, all
		// shifted by offset; offset 80 shows the bottom 80 px of the head.
		int w = r - l, h = b - t, y = (int) offset;
		head.layout(0, y - head.getMeasuredHeight(), w, y);
		content.layout(0, y, w, y + h);
		foot.layout(0, y + h, w, y + h + foot.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy && mListener != null
				&& content instanceof PullListView) {
			float dy = ev.getY() - lastY;
			PullListView list = (PullListView) content;
			// dy is measured from the down point, and its sign chooses which end the list must be
			// at.
			if (Math.abs(dy) > slop && (dy > 0 ? list.canPullDown() : list.canPullUp())) {
				pull = dy > 0 ? 1 : -1;
				// Resetting lastY makes the offset start from here, so the slop distance does not
				// show up as a jump.
				lastY = ev.getY();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when no pull is active, or while busy, leaves the event unconsumed.
		if (pull == 0 || busy) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Halving adds resistance: a 100 px drag moves the bars 50 px.
			offset += (ev.getY() - lastY) / 2;
			// The clamp keeps a down pull from going negative, and an up pull from going positive.
			offset = pull > 0 ? Math.max(0, offset) : Math.min(0, offset);
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// The threshold is the full bar height, and the offset is pinned to it so the bar
			// stays visible while work runs.
			if (pull > 0 && offset >= head.getHeight()) {
				busy = true;
				offset = head.getHeight();
				mListener.onRefresh(this);
			} else if (pull < 0 && -offset >= foot.getHeight()) {
				busy = true;
				offset = -foot.getHeight();
				mListener.onLoadMore(this);
			} else {
				pull = 0;
				offset = 0;
			}
		}
		updateText();
		requestLayout();
		return true;
	}
}
