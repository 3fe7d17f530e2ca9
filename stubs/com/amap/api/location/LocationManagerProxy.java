// Stand-in for the AMap location SDK: reports the device position from android.location.LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the AMap SDK, which locates and reverse-geocodes through its own services, this stub uses
 * the platform providers and android Geocoder, so province, city and district are null wherever
 * the device has no geocoder.
 */
public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) { return new LocationManagerProxy(context); }

    /** "lbs" listens to every enabled provider of the device. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (manager == null) return;
        LocationListener forward = new LocationListener() {
            public void onLocationChanged(Location l) { report(l, listener); }
            public void onStatusChanged(String p, int status, Bundle extras) { listener.onStatusChanged(p, status, extras); }
            public void onProviderEnabled(String p) { listener.onProviderEnabled(p); }
            public void onProviderDisabled(String p) { listener.onProviderDisabled(p); }
        };
        try {
            List<String> names = "lbs".equals(provider) ? manager.getProviders(true) : Collections.singletonList(provider);
            listeners.put(listener, forward);
            Location last = null;
            for (String name : names) {
                Location l = manager.getLastKnownLocation(name);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                manager.requestLocationUpdates(name, minTime, minDistance, forward, Looper.getMainLooper());
            }
            if (last != null) report(last, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            listeners.remove(listener);
            manager.removeUpdates(forward);
        }
    }

    private void report(final Location location, final AMapLocationListener listener) {
        new Thread(() -> {
            final AMapLocation result = new AMapLocation(location);
            try {
                List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.province = a.getAdminArea();
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    Bundle extras = new Bundle();
                    extras.putString("desc", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    result.setExtras(extras);
                }
            } catch (Exception ignored) {
            }
            handler.post(() -> { if (listeners.containsKey(listener)) listener.onLocationChanged(result); });
        }).start();
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) manager.removeUpdates(forward);
    }

    /** Releases the client. */
    public void a() {
        for (LocationListener l : listeners.values()) manager.removeUpdates(l);
        listeners.clear();
    }
}
