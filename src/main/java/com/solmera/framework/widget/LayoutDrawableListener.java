/*
 * Single-method callback that hands an implementer a LayerDrawable and a Context to apply that
 * drawable.
 */
package com.solmera.framework.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public interface LayoutDrawableListener
{
	/**
	 * 为层级的目标布局控件应用一个绘画
	 * 
	 * @param drawable
	 * @param context
	 */
	void applyDrawable(LayerDrawable drawable, Context context);
}
