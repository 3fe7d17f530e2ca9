/*
 * Gets one location fix through AMap's LocationManagerProxy and reports it to a LocationListener,
 * or reports a timeout if none arrives in time. start() registers for updates when no request is
 * active and arms an 8-second Timer. When the timer fires, LocationTimerTask posts TimeoutTask to
 * the UI thread, which calls listener.onTimeout(). An AMap fix cancels the timer, goes to the
 * listener as an XYLocation, and then stop() removes the update request. Call setListener before
 * start(), and pass create() an Activity context, because the timeout path casts the context and
 * calls the listener.
 */
package com.solmera.who.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solmera.framework.util.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper implements AMapLocationListener{

	/**
	 * Read by LocationTimerTask, which casts it to Activity to reach the UI thread.
	 */
	Context context = null;
	private boolean started = false;
	/**
	 * Null means no update request is registered. start() registers only while it is null, so
	 * calling start() again does not register twice.
	 */
	private LocationManagerProxy locationClient = null;
	LocationListener listener = null;
	private Timer timer = new Timer();
	TimerTask timeoutTask;

	private LocationHelper(Context context) {
		this.context = context;
		
		// A TimerTask cannot be scheduled twice, so start() replaces the task and the timer
		// before scheduling.
		timeoutTask = new LocationTimerTask(this);
	}

	public static LocationHelper create(Context context) {
		return new LocationHelper(context);
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		DebugLog.logDebug("location,active");
		if (locationClient == null) {
			locationClient = LocationManagerProxy.getInstance(context);
			/*
			 * 设置定位监听
			 */
			String provider = "lbs";
			// The updates are spaced at least 5000 ms and 10 m apart.
			int time = 5 * 1000;
			int distance = 10;
			locationClient.requestLocationUpdates(provider, time, distance, this);
		}
		// 超时未定位时回调 onTimeout
		timer.cancel();
		timer = new Timer();
		timeoutTask = new LocationTimerTask(this);
		timer.schedule(timeoutTask,8000);
		started = true;
	}

	/**
	 * Leaves the timer alone. Only the AMap callback with a listener set cancels it.
	 */
	public void stop() {
		if (locationClient != null) {
			locationClient.removeUpdates(this);
			locationClient.a();
		}
		// Reset so the next start() gets a new proxy and registers again.
		locationClient = null;

		started = false;
	}

	/**
	 * The android.location callbacks only log. A result reaches the listener only through the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		DebugLog.logDebug("onLocationChanged");
	}

	@Override
	public void onProviderDisabled(String arg0) {
		DebugLog.logDebug("onProviderDisabled");
	}

	@Override
	public void onProviderEnabled(String arg0) {
		DebugLog.logDebug("onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		DebugLog.logDebug("onStatusChanged");
	}

	/**
	 * Both branches end in stop(), so each start() delivers at most one fix. A null location
	 * reports nothing and leaves the timeout armed.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		DebugLog.logDebug("onStatusChanged,amap");
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			Bundle bundle = location.getExtras();
			// These stay "" when the location has no extras bundle.
			String cityCode = "";
			String desc = "";
			if (bundle != null) {
				// 获取城市编码
				cityCode = bundle.getString("citycode");
				// 获取位置描述信息
				desc = bundle.getString("desc");
			}

			// Without a listener, the fix is only logged and the timer is not cancelled.
			if (listener != null) {
				// Cancels the whole Timer, not just the task; start() creates a new one.
				timer.cancel();
				XYLocation xyLocation = new XYLocation(cityCode, location.b());
				xyLocation.setLatitude(geoLat);
				xyLocation.setLongitude(geoLng);
				listener.onLocated(xyLocation);
			}
			// Built for the debug log only.
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ location.getAccuracy() + "米" + "\n定位方式:"
					+ location.getProvider() + "\n城市编码:" + cityCode + "\n位置描述:"
					+ desc + "\n省:" + location.a() + "\n市:" + location.b()
					+ "\n区(县):" + location.c() + "\n区域编码:" + location.d());
			DebugLog.logDebug("locate success:" + str);
			stop();
		} else {
			DebugLog.logErrorMessage("locate faile");
			stop();
		}
	}
}
