/*
 * Callback with a single onRefresh hook that takes no arguments.
 */
package com.solmera.who.widget;

public interface RefreshCallback {

    void onRefresh();
}
