package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves; written from the app's calls
 * alone. A menu view laid over the activity's content at its left edge: toggle and showContent
 * show and hide it, and with TOUCHMODE_MARGIN a drag from the left edge opens it. Shadow and fade
 * are drawing effects this stand-in does not draw.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;
	private static final int MARGIN = 48;

	private View menu;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int behindOffset = -1;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this);
	}

	public void setMenu(int layoutResId) {
		if (menu != null)
			removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setVisibility(View.GONE);
		addView(menu, new FrameLayout.LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behindOffset = -1;
		if (menu != null)
			menu.getLayoutParams().width = width;
	}

	/** The menu then leaves this many pixels of the content showing. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (menu != null && behindOffset >= 0)
			menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showContent() {
		if (menu != null)
			menu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (menu != null)
			menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A tap on the content that the open menu leaves showing closes the menu.
		if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= menu.getRight()) {
			showContent();
			return true;
		}
		if (touchMode == TOUCHMODE_MARGIN && !isMenuShowing()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX() < MARGIN ? ev.getX() : -1;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0 && ev.getX() - downX > MARGIN) {
				toggle();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
