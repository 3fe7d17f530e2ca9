/*
 * Posts message 16 to the controller's handler on each Timer run; controller must be set before
 * scheduling.
 */
package com.solmera.framework.widget;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	TimerProgressController controller;

	@Override
	public void run()
	{
		controller.handler.obtainMessage(16).sendToTarget();
	}
}
