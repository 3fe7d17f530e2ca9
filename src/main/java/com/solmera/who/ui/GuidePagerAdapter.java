/*
 * Supplies Guide's ViewPager with pages inflated once in the constructor and kept in
 * guide.itemViews, so instantiateItem reuses the same view for a position instead of inflating
 * again. createPage binds the picture and page dot, and shows the enter button only on the last
 * page. destroyItem detaches the view so it can be added back later.
 */
package com.solmera.who.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmera.who.R;

class GuidePagerAdapter extends PagerAdapter {

	Context context;
	private LayoutInflater inflater;

	public GuidePagerAdapter(final Guide guide, Context context) {
		this.guide = guide;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Fills every slot of itemViews, whose length matches mainImages, before the pager first
		// asks for a page.
		for (int i = 0; i < guide.mainImages.length; i++) {
			View item = inflater.inflate(R.layout.guide_item, null);
			guide.itemViews[i] = item;
		}
	}

	final Guide guide;

	/** 获取第position个View */
	public View createPage(ViewGroup container, int position) {
		View item = guide.itemViews[position];
		ImageView img = (ImageView) item.findViewById(R.id.img_src);
		View enter = item.findViewById(R.id.tex_enter);
		ImageView img_point = (ImageView) item.findViewById(R.id.img_point);

		if (position < guide.mainImages.length) {
			img.setImageResource(guide.mainImages[position]);
			img_point.setImageResource(guide.indexImages[position]);
			if (position == guide.mainImages.length - 1) {
				enter.setVisibility(View.VISIBLE);
				enter.setSelected(true);
				// The enter listener reaches Guide through this adapter, so tapping it finishes
				// the guide.
				enter.setOnClickListener(new GuideEnterListener(this));
			} else {
				enter.setVisibility(View.INVISIBLE);
			}

		}
		// A reused view must first be removed by destroyItem, because Android refuses to add a
		// view that still has a parent.
		container.addView(item);
		return item;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		return createPage(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return guide.mainImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

}
