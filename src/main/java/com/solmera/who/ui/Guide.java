/*
 * Shows a full-screen introduction of image pages in a ViewPager and closes itself on a long
 * leftward fling from the last page. onCreate sets the fling threshold from the screen width
 * before building GuideFlingListener, and GuidePagerAdapter fills itemViews from the two parallel
 * image arrays.
 */
package com.solmera.who.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solmera.who.R;

public class Guide extends Activity {
	private GuidePagerAdapter pagerAdapter;
	/**
	 * mainImages and indexImages are parallel: index i gives page i its picture and its page-dot
	 * image, and mainImages.length sets the page count.
	 */
	int[] mainImages = new int[] { R.drawable.guide_main1, R.drawable.guide_main2, R.drawable.guide_main3 };
	int[] indexImages = new int[] { R.drawable.guide_index1, R.drawable.guide_index2, R.drawable.guide_index3 };
	/** 页面数据，预先加载 */
	View[] itemViews = new View[mainImages.length];
	private GestureDetector gestureDetector;
	int swipeThreshold; // 滑动距离阈值，屏宽的三分之一

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (gestureDetector.onTouchEvent(e)) {
			finish();
			// The closing fling is turned into a cancel before normal dispatch, so the pager and
			// its children end their gesture instead of acting on it.
			e.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel-wide screen gives a threshold of 360 pixels.
		swipeThreshold = dm.widthPixels / 3;
		gestureDetector = new GestureDetector(this, new GuideFlingListener(this));

		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new GuidePagerAdapter(this, Guide.this);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * GuideFlingListener compares this with the last page index; -1 matches no page.
	 */
	int currentPage = -1;
}
