/*
 * An image carousel. setViews turns each AdvBean into a full-size page whose picture Universal
 * Image Loader loads asynchronously, and adds one dot per page to the given index layout. The
 * overridden setDisplayedChild recolours the dots on every page change; ViewAnimator's showNext
 * and showPrevious route through it, so auto flips and swipes both update the dots. Auto flipping
 * runs only with at least two pages. A horizontal swipe over 50 px moves one page, wrapping at the
 * ends.
 */
package com.dralarex.frame.common.pageFlipper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.souchengapp.bean.AdvBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广告/图片轮播：每个 AdvBean 一页图片，左右滑动或每 4 秒自动翻页，页标记显示在给定的 LinearLayout 里
 */
public class PageFlipper extends ViewFlipper {

	private static final String IMAGE_URL = "http://203.0.113.10:8081/souchengApp/images/";

	private LinearLayout mIndex;
	private float downX;

	public PageFlipper(Context context) {
		this(context, null);
	}

	public PageFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(4000);
	}

	public void setViews(LinearLayout index, List<AdvBean> list) {
		// Stopping and clearing first makes a repeated call replace the old pages and dots instead
		// of appending.
		stopFlipping();
		removeAllViews();
		mIndex = index;
		index.removeAllViews();
		// A null list gives no pages and no dots.
		for (int i = 0; list != null && i < list.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The picture value from the bean is appended to a fixed base address to form the
			// image URL.
			ImageLoader.getInstance().displayImage(IMAGE_URL + list.get(i).getPicture(), image,
					MCActivityManager.adv_options);
			ImageView point = new ImageView(getContext());
			// The dot size and margins are raw pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
			lp.setMargins(6, 6, 6, 6);
			index.addView(point, lp);
		}
		setDisplayedChild(0);
		if (getChildCount() > 1) {
			// With zero or one page the flipper stays still.
			startFlipping();
		}
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// Dots are matched to pages by index, and each gets a fresh oval drawable: the current
		// page's highlight color, or light grey.
		for (int i = 0; mIndex != null && i < mIndex.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == getDisplayedChild() ? 0xfff95d4a : Color.LTGRAY);
			mIndex.getChildAt(i).setBackground(d);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 1) {
			// A negative dx means the finger moved left, so the next page is shown. For example,
			// down at 300 and up at 200 gives dx -100, which shows the next page; moves of 50 px
			// or less are ignored.
			float dx = event.getX() - downX;
			if (Math.abs(dx) > 50) {
				if (dx < 0) {
					showNext();
				} else {
					showPrevious();
				}
			}
		}
		// Returning true for every event keeps the up event coming after the down.
		return true;
	}
}
