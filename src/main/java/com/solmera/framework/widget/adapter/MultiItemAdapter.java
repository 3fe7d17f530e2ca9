/*
 * Adapts a list of MultiItem objects for AdapterView use: each item supplies its own view type and
 * inflates its own row, while the adapter reports counts and positions. The constructor's
 * viewTypeCount must exceed every item's type, because AdapterView expects types from 0 to
 * getViewTypeCount() - 1.
 */
package com.solmera.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 支持多项类型的适配器；该适配器中的每个项都实现了{@link MultiItem}
 * 
 */
public class MultiItemAdapter extends BaseAdapter
{
	/**
	 * 列表项信息数据集合.
	 */
	protected List<? extends MultiItem> items;

	private Context context;
	LayoutInflater inflater;

	private int viewTypeCount;

	public MultiItemAdapter(Context context,
			List<? extends MultiItem> items, int viewTypeCount)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.items = items;
		this.viewTypeCount = viewTypeCount;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty; the other lookups assume a non-null list and a position
		// below getCount().
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).getItemType();
	}

	@Override
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The view recycler passes a convertView of the same item type, or null, which the item
		// may reuse.
		return items.get(position).inflateItemView(context, inflater, convertView);
	}

}
