/*
 * Runs on the UI thread and tells the helper's listener that the timeout fired.
 */
package com.solmera.who.location;

class TimeoutTask implements Runnable{
	final LocationTimerTask task;
	TimeoutTask(LocationTimerTask task)
	{
		this.task = task;
	}
	@Override
	public void run() {
		this.task.helper.listener.onTimeout();
	}

}
