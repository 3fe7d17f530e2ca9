package com.solmera.framework.widget.adapter;

import android.os.Parcelable;

/**
 * 可用于Intent制间传递的IMultiItem对象.
 * <P>
 * 注意：{@link MultiItem#getItemType()}方法返回值主要用于
 * {@link MultiItemAdapter#getViewTypeCount()}与
 * {@link MultiItemAdapter#getItemViewType(int)}方法。
 * 
 */
public interface IPracelMultiItem extends Parcelable, MultiItem
{
}
