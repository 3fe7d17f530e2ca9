package com.solmera.framework.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click callback. Its id is an int, not AdapterView's long.
 */
public interface ItemClickListener
{
	/**
	 * 单击事件.
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	void onItemClick(AdapterView<?> parent, View view, int position, int id);
}
