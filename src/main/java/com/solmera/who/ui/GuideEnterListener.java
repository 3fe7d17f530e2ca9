/*
 * Closes the guide screen when the enter button on its last page is tapped, reaching the activity
 * through the adapter's guide field.
 */
package com.solmera.who.ui;

import android.view.View;

class GuideEnterListener implements View.OnClickListener {
	GuideEnterListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	final GuidePagerAdapter adapter;

	/** 点击 进入 按钮 */
	@Override
	public void onClick(View v) {
		adapter.guide.finish();
	}
}
