package com.solmera.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 多类型项接口.
 * <P>
 * 注意：{@link MultiItem#getItemType()}方法返回值主要用于
 * {@link MultiItemAdapter#getViewTypeCount()}与
 * {@link MultiItemAdapter#getItemViewType(int)}方法。
 * 
 */
public interface MultiItem
{
	/**
	 * 该项的视图类型.
	 * <P>
	 * 注意：{@link MultiItem#getItemType()}方法返回值主要用于
	 * {@link MultiItemAdapter#getViewTypeCount()}与
	 * {@link MultiItemAdapter#getItemViewType(int)}方法。
	 */
	int getItemType();

	/**
	 * 项视图绘画.
	 * 
	 * @param context
	 * @param inflater
	 * @param convertView
	 * @return 返回视图
	 */
	public View inflateItemView(Context context,
			LayoutInflater inflater,
			View convertView);
}
