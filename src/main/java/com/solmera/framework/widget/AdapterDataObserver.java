/*
 * Relays adapter notifications to a HorizontalListView: a change marks its data dirty, an
 * invalidation resets it, and both request a redraw and a relayout.
 */
package com.solmera.framework.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver
{

	AdapterDataObserver(final HorizontalListView owner)
	{
		this.owner = owner;
	}

	final HorizontalListView owner;

	@Override
	public void onChanged()
	{
		synchronized (owner)
		{
			owner.dataChanged = true;
		}

		owner.invalidate();
		owner.requestLayout();
	}

	@Override
	public void onInvalidated()
	{
		owner.reset();
		owner.invalidate();
		owner.requestLayout();
	}
}
