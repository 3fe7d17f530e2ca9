/*
 * Called by LoadingLayout's retry click, through RetryClickListener, to reload.
 */
package com.solmera.who.widget;

public interface OnRefreshLoadingListener {
    void onReload();
}
