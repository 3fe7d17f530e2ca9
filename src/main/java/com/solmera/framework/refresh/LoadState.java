package com.solmera.framework.refresh;

/**
 * 加载状态
 *
 */
public enum LoadState {
	/**
	 * Passed to PullRefreshListener callbacks to tell the two load kinds apart.
	 */
	REFRESH, MORE;//刷新,更多
}
