/*
 * Splits the photo wall into pages of downX by downY cells, gives each page a PhotoAdapter for its
 * slice, and flags the last page.
 */
package com.solmera.who.widget;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solmera.who.R;

class PhotoPagerAdapter extends PagerAdapter
{

	private LayoutInflater	inflater;
	private final SimplePhotoWall wall;
	
	public PhotoPagerAdapter(SimplePhotoWall wall)
	{
		this.wall = wall;
		inflater = LayoutInflater.from(wall.context);
	}

	@Override
	public int getCount()
	{
		int size = wall.downX * wall.downY;
		// Rounds the page count up; while dragging, one extra slot is counted, so 9 photos on
		// 9-cell pages make 2 pages instead of 1.
		if(wall.isDragging){return (wall.photos.size()+1) % size==0?(wall.photos.size()+1) / size:(wall.photos.size()+1) / size+1;}
		return wall.photos.size()%size == 0? wall.photos.size() /size: wall.photos.size() /size+1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// instantiateItem returns the page view itself, so identity is the match.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(R.layout.gridview_item, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		
		// Page 2 with 9 cells per page starts at photo 18.
		int offset = position * wall.downX * wall.downY;
		
		gridview.setAdapter(new PhotoAdapter(wall, offset, position == getCount() - 1));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

}
