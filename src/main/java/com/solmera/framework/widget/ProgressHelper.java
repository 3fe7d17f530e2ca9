/*
 * Shared state for the stepped main-progress animation: AnimatorHandler reads and writes
 * mainProgress, targetProgress and running on this object.
 */
package com.solmera.framework.widget;

import android.os.Handler;

class ProgressHelper
{
	public ProgressHelper(final CircleProgress progressView)
	{
		this.progressView = progressView;
		// The Handler binds to the constructing thread's Looper, so this must be built on a thread
		// that has one.
		handler = new AnimatorHandler(this, progressView);
		running = false;
		intervalMillis = 50;
	}

	// 进度条视图
	final CircleProgress progressView;

	// 控制定时器.
	public Handler handler;

	// 当前进度，该进度会逐渐逼近targetProgress.
	public int mainProgress;

	// 目标进度，该进程为动画的结果.
	public int targetProgress;

	// 动画运行标识；true正在运行；false停止运行.
	public boolean running;

	// 每次进程逼近的间隔时间（毫秒）.
	private long intervalMillis;
}
