package com.solmera.who.widget;

/**
 * Posted task that calls loadComments with the view's own context.
 */
class DanmuShowRunnable implements Runnable
{
	final DanmuView danmuView;

	DanmuShowRunnable(DanmuView danmuview)
	{
		danmuView = danmuview;
	}

	public void run()
	{
		danmuView.loadComments(danmuView.getContext());
	}
}
