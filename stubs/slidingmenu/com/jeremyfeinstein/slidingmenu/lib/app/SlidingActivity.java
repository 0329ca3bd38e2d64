package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity, which no registry serves: an Activity with one
 * SlidingMenu of its own, laid over the content set before setBehindContentView.
 */
public class SlidingActivity extends Activity {
	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResId) {
		if (getSlidingMenu().getParent() == null)
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(layoutResId);
	}
}
