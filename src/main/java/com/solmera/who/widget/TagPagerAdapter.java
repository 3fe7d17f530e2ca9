/*
 * Pages the header's tags list, with one inflated label view per tag, and records the page
 * currently shown. Each page gets the tag's name and background, a click listener bound to its
 * position, and a mark image picked by the owner user's sex field. The mark's animation depends on
 * the tag's selected value and its two animation flags, which this adapter flips so that each
 * select or unselect animation plays once.
 */
package com.solmera.who.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.pager.PrimaryViewProvider;

class TagPagerAdapter extends PagerAdapter implements PrimaryViewProvider
{

    private View currentView;
    final TagHeaderLayout owner;

    public int getCount()
    {
        return owner.tags.size();
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        // instantiateItem returns the page view itself as the key object.
        return view == obj;
    }

    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        container.removeView((View)obj);
    }

    public int getItemPosition(Object obj)
    {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and rebuilds
        // all pages, and reordered tags and changed selections always show.
        return -2;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        View headView = owner.inflater.inflate(R.layout.friends_list_head_view_pagerview, null);
        TextView txtLabel = (TextView)headView.findViewById(R.id.txt_label);
        txtLabel.setText(((TagModel)owner.tags.get(position)).name);
        txtLabel.setBackgroundResource(TagHeaderLayout.tagIcons[((TagModel)owner.tags.get(position)).getResIndex()]);
        ImageView imgMark = (ImageView)headView.findViewById(R.id.img_mark);
        txtLabel.setOnClickListener(new TagLabelClickListener(this, position));
        // Queries the owner user for each page built; a sex value of 1 picks one mark image and
        // any other value picks the other.
        boolean isSex = UserDao.getInstance(owner.context).queryOwnerUser().sex == 1 ? true : false;
        if(isSex)
        {
            imgMark.setImageResource(R.drawable.zhenxihuan);
        } else
        {
            imgMark.setImageResource(R.drawable.bengongxihuan);
        }
        // Selected and not yet animated in: play the select animation once. Selected and already
        // animated: just show the mark. Unselected and not yet animated out: play the unselect
        // animation once, with MarkAnimationListener attached. Otherwise, hide the mark.
        if(((TagModel)owner.tags.get(position)).selected == 1)
        {
            if(!((TagModel)owner.tags.get(position)).isLoadStartAnimation)
            {
                Animation animSelect = AnimationUtils.loadAnimation(imgMark.getContext(), R.anim.label_select_anim);
                imgMark.setAnimation(animSelect);
                ((TagModel)owner.tags.get(position)).isLoadStartAnimation = true;
                ((TagModel)owner.tags.get(position)).isLoadEndAnimation = false;
            } else
            {
                imgMark.setVisibility(View.VISIBLE);
            }
        } else
        if(!((TagModel)owner.tags.get(position)).isLoadEndAnimation)
        {
            Animation animUnselect = AnimationUtils.loadAnimation(imgMark.getContext(), R.anim.label_unselect_anim);
            imgMark.setAnimation(animUnselect);
            ((TagModel)owner.tags.get(position)).isLoadStartAnimation = false;
            ((TagModel)owner.tags.get(position)).isLoadEndAnimation = true;
            animUnselect.setAnimationListener(new MarkAnimationListener(this, imgMark));
        } else
        {
            imgMark.setVisibility(View.GONE);
        }
        container.addView(headView);
        return headView;
    }

    public TagPagerAdapter(TagHeaderLayout taglayout)
    {
        owner = taglayout;
    }

	@Override
	public View getPrimaryView() {
		return currentView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Tracks the page the pager is showing, for getPrimaryView.
		currentView = (View) object;
        super.setPrimaryItem(container, position, object);
	}
}
