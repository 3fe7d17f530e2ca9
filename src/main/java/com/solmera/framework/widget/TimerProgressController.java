/*
 * Holds timer-driven progress state: ProgressTimerTask runs on the Timer's thread and posts ticks
 * to TimerHandler, which advances currentProgress and calls stop at the end. stop does nothing
 * when not running, so repeated calls are harmless.
 */
package com.solmera.framework.widget;

import android.os.Handler;

import java.util.Timer;

class TimerProgressController
{
	public TimerProgressController(final CircleProgress progressView)
	{
		this.progressView = progressView;
		handler = new TimerHandler(this, progressView);
		running = false;
		timer = new Timer();
		savedProgress = 0;
		intervalMillis = 50;
		currentProgress = 0;
	}

	// 进度条视图
	final CircleProgress progressView;

	// 事件定时器执行体.
	ProgressTimerTask timerTask;

	// 时间通知控制器；定时会话，定时执行体，定时规则.
	public Handler handler;
	public Timer timer;

	// 每次进程逼近的间隔时间（毫秒）.
	public int intervalMillis;

	// 动画运行标识；true正在运行；false停止运行.
	public boolean running;

	// 用于保存原始的maxProgress值(可能会被修改成别外的值).
	public int savedProgress;

	// 用于计算期初值.
	public float currentProgress;

	// 上次更新进度的时间.
	long lastUpdateTime;

	/**
	 * 停止进度条
	 */
	public synchronized void stop()
	{
		if (!running)
		{
			return;
		}

		running = false;
		// Restores maxProgress from savedProgress, which the constructor sets to 0, then clears
		// both displayed progress values.
		progressView.maxProgress = savedProgress;
		progressView.setMainProgress(0);
		progressView.setSubProgress(0);

		if (timerTask != null)
		{
			// Cancelling the task stops its future runs but leaves the Timer able to take a new
			// task.
			timerTask.cancel();
			timerTask = null;
		}
	}
}
