/*
 * Serves FriendsTagView's tags to the header pager: each page is a label button with a mark image
 * whose select or unselect animation plays once per state change. getItemPosition returning
 * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so new order and selection
 * show after each merge. Clicks on a label go to LabelClickListener with that page's position, and
 * setPrimaryItem keeps the primary page for PrimaryViewProvider callers.
 */
package com.solmera.who.ui.friends;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.pager.PrimaryViewProvider;

class TagPagerAdapter extends PagerAdapter implements PrimaryViewProvider {
	final FriendsTagView owner;
	private View primaryView;

	public TagPagerAdapter(FriendsTagView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return this.owner.tags.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Page 0 hides the left arrow and the last page hides the right one; only middle pages
		// show both. With a single tag only the left arrow is touched.
		if (position == 0) {
			if (owner.views.leftButton != null) {
				owner.views.leftButton.setVisibility(View.GONE);
			}
		} else if (position == owner.tags.size() - 1) {
			if (owner.views.rightButton != null) {
				owner.views.rightButton.setVisibility(View.GONE);
			}
		} else {
			this.owner.views.leftButton.setVisibility(View.VISIBLE);
			this.owner.views.rightButton.setVisibility(View.VISIBLE);
		}

		View view = this.owner.inflater.inflate(R.layout.friends_list_head_view_pagerview, null);
		TextView txt_label = (TextView) view.findViewById(R.id.txt_label);
		txt_label.setText(this.owner.tags.get(position).name);
		txt_label.setBackgroundResource(FriendsFragment.friendsIcons[this.owner.tags.get(position).getResIndex()]);
		final ImageView imgMark = (ImageView) view.findViewById(R.id.img_mark);
		txt_label.setOnClickListener(new LabelClickListener(this, position));

		// ownerSex 1 picks one mark image; any other value picks the other.
		if (this.owner.controller.ownerSex == 1) {
			imgMark.setImageResource(R.drawable.zhenxihuan);
		} else {
			imgMark.setImageResource(R.drawable.bengongxihuan);
		}

		imgMark.setVisibility(View.VISIBLE);

		// The two flags keep an animation from replaying when pages are rebuilt: selecting plays
		// the select animation once and arms the unselect one; unselecting plays the unselect
		// animation once and hides the mark when it ends.
		if (this.owner.tags.get(position).selected == 1) {
			if (!this.owner.tags.get(position).isLoadStartAnimation) {
				Animation anim = AnimationUtils.loadAnimation(imgMark.getContext(), R.anim.label_select_anim);
				imgMark.setAnimation(anim);
				this.owner.tags.get(position).isLoadStartAnimation = true;
				this.owner.tags.get(position).isLoadEndAnimation = false;
			}
		} else {
			if (!this.owner.tags.get(position).isLoadEndAnimation) {
				Animation anim = AnimationUtils.loadAnimation(imgMark.getContext(), R.anim.label_unselect_anim);
				imgMark.setAnimation(anim);
				this.owner.tags.get(position).isLoadStartAnimation = false;
				this.owner.tags.get(position).isLoadEndAnimation = true;
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imgMark.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

				});
			} else
				imgMark.setVisibility(View.GONE);
		}

		container.addView(view);
		return view;
	}

	@Override
	public View getPrimaryView() {
		return primaryView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Kept so getPrimaryView returns the page the pager last reported as primary.
		this.primaryView = (View) object;
		super.setPrimaryItem(container, position, object);
	}
}
