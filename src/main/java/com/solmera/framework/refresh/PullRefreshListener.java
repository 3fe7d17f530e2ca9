/*
 * Callbacks for refresh and load-more cycles, each told its LoadState, except onRefresh.
 */
package com.solmera.framework.refresh;

/**
 * 刷新/加载更多监听器
 *
 */
public interface PullRefreshListener {
	public void onStart(LoadState state);
	public void onFinish(LoadState state);
	public void onRefresh();//刷新
	public void onError(LoadState state);
}
