/*
 * A tab bar for a ViewPager. setViewPager creates one TextView tab per adapter page and installs
 * its own page change listener on the pager. That listener tracks the current position and offset,
 * scrolls the strip toward the tab and forwards each event to the optional delegate. onDraw paints
 * a faint underline across the tab row and an indicator that slides from the current tab to the
 * next as the offset grows. Tabs are built only in setViewPager, so a changed adapter needs
 * another call. Listeners must go through setOnPageChangeListener here, because setViewPager
 * replaces the pager's own listener.
 */
package com.dralarex.frame.common.pagerSlidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：每页一个标题（PagerAdapter.getPageTitle），点击切页，当前页下方画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabs;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	/**
	 * position and positionOffset are the page index and the fraction, in [0, 1), toward the
	 * following page, taken from the pager callbacks.
	 */
	private int position;
	private float positionOffset;
	private int indicatorColor = 0xff666666;
	/**
	 * Indicator height, underline height and text size are all raw pixels.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int textSize = 28;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the tab row to the strip's width when the tabs are narrower, so
		// the underline spans the whole strip.
		setFillViewport(true);
		// HorizontalScrollView skips onDraw by default; this enables the indicator drawing.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int p, float offset, int offsetPixels) {
				position = p;
				positionOffset = offset;
				View tab = tabs.getChildAt(p);
				if (tab != null) {
					// Scrolls so the tab's left edge sits a third of the strip's width from its
					// left edge. For example, a tab at 600 in a 900 px strip scrolls to 300,
					// clamped by the scroll view.
					smoothScrollTo(tab.getLeft() - getWidth() / 3, 0);
				}
				invalidate();
				if (delegate != null) {
					delegate.onPageScrolled(p, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int p) {
				position = p;
				positionOffset = 0;
				invalidate();
				if (delegate != null) {
					delegate.onPageSelected(p);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		// Clearing first lets setViewPager be called again without duplicate tabs.
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// With no adapter, no tabs are made.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setTextColor(Color.DKGRAY);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starting from the pager's current page makes the indicator correct before any scroll
		// happens.
		position = pager.getCurrentItem();
		positionOffset = 0;
		// Applies the stored size to the freshly built tabs.
		setTextSize(textSize);
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setTextSize(int px) {
		textSize = px;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		paint.setColor(0x1a000000);
		// The canvas is already shifted by the scroll offset, so tab coordinates line up here.
		canvas.drawRect(0, h - underlineHeight, tabs.getWidth(), h, paint);
		View tab = tabs.getChildAt(position);
		if (tab == null) {
			// With no tab at the position, for example when there are no pages, only the underline
			// is drawn.
			return;
		}
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabs.getChildAt(position + 1);
		// For example, with the current tab at 0..100, the next tab at 100..260 and an offset of
		// 0.5, the indicator spans 50..180.
		if (next != null && positionOffset > 0) {
			left += (next.getLeft() - left) * positionOffset;
			right += (next.getRight() - right) * positionOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, h - indicatorHeight, right, h, paint);
	}
}
