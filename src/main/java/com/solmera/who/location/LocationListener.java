/*
 * Receives LocationHelper's outcome: either one fix or a timeout.
 */
package com.solmera.who.location;

/**
 * 位置回调接口
 */
public interface LocationListener {
	public void onLocated(XYLocation location);

	public void onTimeout();

}
