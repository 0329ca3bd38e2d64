package com.Velvotro;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Prepares the slide animations that expand and collapse Shop's filter pane (from the left) and
 * search pane (from the top), sized from the measured panes.
 */
public class FilterAnimation {

	Animation filterExpand, filterCollapse, otherExpand, otherCollapse;

	public void initializeFilterAnimations(RelativeLayout filterLayout) {
		int width = filterLayout.getLayoutParams().width;
		filterExpand = slide(-width, 0, 0, 0);
		filterCollapse = slide(0, -width, 0, 0);
	}

	public void initializeOtherAnimations(LinearLayout findLayout) {
		int height = findLayout.getHeight();
		otherExpand = slide(0, 0, -height, 0);
		otherCollapse = slide(0, 0, 0, -height);
	}

	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}
}
