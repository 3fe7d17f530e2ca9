/*
 * Does nothing on click, but setting it still makes the placeholder view clickable.
 */
package com.solmera.who.widget;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final PhotoAdapter adapter;

	EmptyClickListener(PhotoAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
	}
}
