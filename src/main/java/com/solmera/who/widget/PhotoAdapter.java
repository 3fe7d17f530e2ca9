/*
 * Grid adapter for one page of the photo wall: it shows the page's slice of wall.photos starting
 * at offset, and fills any slot past the end of the list with a placeholder.
 */
package com.solmera.who.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;

class PhotoAdapter extends BaseAdapter
{
	boolean	hasMore = false;
	int		offset;
	final SimplePhotoWall	wall;
	
	PhotoAdapter(SimplePhotoWall wall, int offset, boolean hasMore)
	{
		this.wall = wall;
		this.offset = offset;
		this.hasMore = hasMore;
	}

	@Override
	public int getCount()
	{
		// The last page (hasMore) shows only the leftover cells, and other pages show a full grid;
		// with 9 cells and 10 photos that is (10-1)%9+1 = 1, or 10%9+1 = 2 while dragging, which
		// leaves one spare slot.
		return hasMore ? (wall.isDragging ? wall.photos.size()%(wall.downX * wall.downY)+1
				: (wall.photos.size() - 1)%(wall.downX * wall.downY) + 1)
				: wall.downX * wall.downY;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		AsyncImageView iv = new AsyncImageView(wall.context);

		// A zero size on the wall is replaced with WRAP_CONTENT and written back, so later cells
		// reuse it.
		if (wall.lastY == 0)
			wall.lastY = android.widget.AbsListView.LayoutParams.WRAP_CONTENT;

		if (wall.lastX == 0)
			wall.lastX = android.widget.AbsListView.LayoutParams.WRAP_CONTENT;

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(wall.lastY, wall.lastX);
		iv.setLayoutParams(params);
		if (offset + arg0 < wall.photos.size())
		{

			iv.setUrl(ApiUrls.getInstance(wall.context).getStaticPicUrl(wall.photos.get(offset + arg0)));
		}
		else
		{
			// Slots past the photo list get a placeholder image plus a do-nothing click listener.
			iv.setImageDrawable(wall.context.getResources().getDrawable(wall.currentPosition));

			iv.setOnClickListener(new EmptyClickListener(this));
		}
		return iv;
	}

}
