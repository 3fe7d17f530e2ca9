/*
 * Runnable that, whenever it runs, asks its HorizontalListView for a new layout pass.
 */
package com.solmera.framework.widget;

class LayoutRequester implements Runnable
{
	final HorizontalListView owner;

	LayoutRequester(final HorizontalListView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.requestLayout();
	}
}
