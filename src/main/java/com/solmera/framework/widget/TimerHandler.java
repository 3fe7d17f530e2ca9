/*
 * Handles the timer's tick messages on the handler's thread, advancing the controller's progress
 * by one per tick and stopping at maxProgress.
 */
package com.solmera.framework.widget;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler
{
	TimerHandler(final TimerProgressController controller, final CircleProgress progressView)
	{
		this.controller = controller;
		this.progressView = progressView;
	}

	final TimerProgressController controller;
	final CircleProgress progressView;

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 定时器任务发出的消息
		case 16:

			// Ticks that arrive after stop() are ignored; with maxProgress 100, the tick that
			// takes currentProgress from 99 to 100 calls stop(), which resets the view to 0.
			if (controller.running)
			{
				controller.currentProgress++;
				controller.progressView.setMainProgress((int) controller.currentProgress);
				long currentTimeMillis = System.currentTimeMillis();
				controller.lastUpdateTime = currentTimeMillis;
				if (controller.currentProgress >= controller.progressView.maxProgress)
				{
					controller.stop();
				}
			}
			break;
		default:
			break;
		}
	}

}
