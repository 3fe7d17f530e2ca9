/*
 * Authorizes with the Sina Weibo SDK through SSO and publishes statuses with its StatusesAPI.
 * auth() starts SsoHandler authorization only when no valid token is stored. AuthDialogListener
 * then saves the returned token through saveToken and forwards the outcome to the
 * MyWeiboAuthListener captured at that moment. publish() reads the stored token, chooses a
 * text-only or image post, and posts the SDK's request results to the main thread through the
 * static mUiHandler.
 */
package com.solmera.sdk.share.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.sdk.share.util.MyUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.util.ArrayList;

/**
 * Sina Weibo implementation of {@link IWeiBo}.
 */
public class SinaWeibo extends AbsWeiBo {
	/**
	 * Static and replaced by each new instance, so every instance posts to the main looper of the
	 * most recently passed activity.
	 */
	static Handler mUiHandler =null;

	private SinaWeibo(String AppId,String appSecretKey,Activity activity) {
		super(AppId,appSecretKey, activity);
		this.mSsoHandler=new SsoHandler(mActivityRef.get(),mWeibo);
		mUiHandler=new Handler(activity.getMainLooper());
	}

	public static SinaWeibo newInstance(String AppId,String appSecretKey,Activity activity){
        return new SinaWeibo(AppId,appSecretKey,activity);
    }

	@Override
	public void auth() {
		// When a valid token is already stored, nothing happens and no listener callback fires.
		if(!isAlreadyAuthed())
			 mSsoHandler.authorize(new AuthDialogListener(this,mAuthListener));
	}

	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	/**
	 * Instance field initializers run right after super() returns, so mActivityRef is already set
	 * here and the constructor body can pass mWeibo to SsoHandler.
	 */
	private final  WeiboAuth mWeibo = new WeiboAuth(mActivityRef.get(), "YOUR_SINA_APP_KEY",
			"http://www.share-redirect.example",
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,invitation_write");

	private final SsoHandler  mSsoHandler;// 令牌授权对象。



	@Override
	public void publish(final PublishRequest  publishRequest) {
		// Both coordinates come from LocationManager and reach the API as strings through
		// String.valueOf.
		double longitude = LocationManager.getInstance(mActivityRef.get()).getLongitude();
		double latitude = LocationManager.getInstance(mActivityRef.get()).getLatitude();

		StatusesAPI statusesAPI = new StatusesAPI(SinaTokenManager.readAccessToken(mActivityRef.get()));
		String imagePath = getImagePath(publishRequest.getmImageList()) ;
		RequestListener requestListener = getRequestListener( publishRequest);

		Bitmap bitmap = MyUtil.decodeBitmapFromFile(imagePath);
		// A null bitmap sends text through update as the title, a colon, then the content; for
		// example, title "Hi" and content "news" give "Hi:news". Otherwise upload sends the
		// content with the bitmap, and the title is not sent.
		if (bitmap == null) {
			statusesAPI.update(publishRequest.getTitle() + ":" + publishRequest.getmContent(), String.valueOf(latitude), String.valueOf(longitude), requestListener);
		} else {
			 statusesAPI.upload(publishRequest.getmContent(),bitmap, String.valueOf(latitude), String.valueOf(longitude), requestListener);
		}
	
	}
	private RequestListener getRequestListener(final PublishRequest  publishRequest) {

		// Each callback hops to mUiHandler so MyPublishListener runs on the main thread, and
		// nothing is posted when the request has no listener; a WeiboException's message is
		// wrapped into a PublishException.
		return new RequestListener() {
			@Override
			public void onComplete(String response) {
				if (publishRequest.getmPublishListener() != null) {
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							publishRequest.getmPublishListener().onComplete();
						}
					});

				}
			}

			@Override
			public void onWeiboException(final WeiboException e) {
				e.printStackTrace();
				if (publishRequest.getmPublishListener() != null) {
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							publishRequest.getmPublishListener().onException(new PublishException(e.getMessage()));
						}
					});

				}
			}
		};
	}
	
	/**
	 * A null or empty list gives null; otherwise the first path is returned and later paths are
	 * ignored.
	 */
	private String getImagePath(ArrayList<String> mImageList) {
		if(mImageList==null||mImageList.size()==0)
			return null;
		 return mImageList.get(0);
	}

	@Override
	public boolean isAlreadyAuthed() {
		// Reads the token stored by saveToken; isSessionValid decides, so an expired token makes
		// auth() authorize again.
		Oauth2AccessToken accessToken =SinaTokenManager.readAccessToken(mActivityRef.get());
		return (accessToken.isSessionValid());
	}
	
	
	/**
     * 保存 Token 对象。
     *
     * @param values 授权返回的 Token。
     * @see {@link Oauth2AccessToken}
     */
     final void saveToken(Bundle values) {
    	 // Called by AuthDialogListener.onComplete before the listener is told, so isAlreadyAuthed
    	 // already sees the new token; reads the access_token and expires_in strings from the
    	 // bundle.
    	 String token = values.getString("access_token");
         String expires_in = values.getString("expires_in");
         Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
         SinaTokenManager.keepAccessToken(mActivityRef.get(),accessToken);
    }

	/**
	 * 微博授权回调。
	 */
	static class AuthDialogListener implements WeiboAuthListener {
	    /**
	     * The listener is captured when auth() runs, so a later setAuthListener does not reach an
	     * authorization already in progress.
	     */
	    final SinaWeibo weibo;
	    private MyWeiboAuthListener mlListener = null;

	    public AuthDialogListener(SinaWeibo weibo, MyWeiboAuthListener listener) {
	        this.weibo = weibo;
	        this.mlListener = listener;
	    }

	    @Override
	    public void onComplete(Bundle values) {

	        MyUtil.LOGE("auth success");
	        weibo.saveToken(values);
	        if (mlListener != null)
	            mlListener.onComplete();
	    }

	    @Override
	    public void onCancel() {
	        MyUtil.LOGE("auth canceled");
	        if (mlListener != null)
	            mlListener.onCancel();
	    }

	    @Override
	    public void onWeiboException(WeiboException e) {
	        // Forwards only the exception message, wrapped in a WeiboAuthException.
	        MyUtil.LOGE("auth faile:" + e.getMessage());
	        e.printStackTrace();
	        if (mlListener != null) {
	            String errorString = "errorString";
	            Bundle values = new Bundle();
	            values.putString(errorString, e.getMessage());
	            mlListener.onException(new WeiboAuthException(e.getMessage()));
	        }

	    }

	}
}
