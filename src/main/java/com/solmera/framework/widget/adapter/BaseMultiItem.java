package com.solmera.framework.widget.adapter;

/**
 * 基本项基础.
 * <P>
 * {@link MultiItem#getItemType()}默认值为0，用户可以使用
 * {@link BaseMultiItem#setItemType(int)}进接修改，但必须在
 * {@link MultiItemAdapter#MultiItemAdapter(Context, List, int)}
 * 方法之前使用Item.
 * <P>
 * 注意：{@link MultiItem#getItemType()}方法返回值主要用于
 * {@link MultiItemAdapter#getViewTypeCount()}与
 * {@link MultiItemAdapter#getItemViewType(int)}方法。
 * 
 */
public abstract class BaseMultiItem implements MultiItem
{
	/**
	 * Defaults to 0. It must stay below the adapter's viewTypeCount.
	 */
	private int itemType = 0;

	@Override
	public int getItemType()
	{
		return itemType;
	}

	/**
	 * 设置项视图类型.
	 * <P>
	 * 注意同BaseMultiItem一样，该值主要用于用于
	 * {@link MultiItemAdapter#getViewTypeCount()}与
	 * {@link MultiItemAdapter#getItemViewType(int)}方法。
	 * 
	 * @see {@link #itemType}
	 */
	public void setItemType(int itemType)
	{
		// Set this before the item reaches the adapter, so that recycled views match their type.
		this.itemType = itemType;
	}

}
