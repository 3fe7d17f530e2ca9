/*
 * Base class shared by SinaWeibo and TXWeibo, holding the app id, secret key, a weak reference to
 * the activity so it can still be collected, and the auth listener that subclasses notify.
 * mActivityRef.get() returns null once the activity has been collected.
 */
package com.solmera.sdk.share.auth;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class AbsWeiBo implements IWeiBo {
    protected final String mAppId;
    protected final String mAppSecretKey;
    protected final WeakReference<Activity> mActivityRef;

    protected MyWeiboAuthListener mAuthListener =null;
    public AbsWeiBo(String AppId,String appSecretKey,Activity activity) {
        this.mAppId = AppId;
        this.mAppSecretKey  = appSecretKey;
        mActivityRef=new WeakReference<Activity>(activity);
    }

	public MyWeiboAuthListener getAuthListener() {
		return mAuthListener;
	}

	public void setAuthListener(MyWeiboAuthListener mListener) {
		this.mAuthListener = mListener;
	}

}
