/*
 * Supplies the coordinates that SinaWeibo.publish and TXWeibo.publish send with each post.
 * getInstance is synchronized, so concurrent first calls still create only one instance. The
 * constructor keeps the application context rather than the context passed in, so the instance
 * does not hold an activity alive.
 */
package com.solmera.sdk.share.auth;

import android.content.Context;

/**
 * Process-wide singleton; the first caller's application context is kept and later contexts are ignored.
 */
public class LocationManager {
    private final Context mContext;
    private static LocationManager mLocationManager=null;
    private LocationManager(Context context) {
        this.mContext=context.getApplicationContext();
    }

    public synchronized static  LocationManager getInstance(Context context){
        if(mLocationManager==null){
            mLocationManager=new LocationManager(context);
        }
        return mLocationManager;
    }

    public double getLongitude() {
        double longitude = 0.0;
        return longitude;
    }

    public double getLatitude() {
        double latitude = 0.0;
        return  latitude;
    }

}
