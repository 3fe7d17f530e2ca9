/*
 * Authorizes and publishes through the Tencent Weibo SDK classes. auth() first hands
 * mResultListener to a hosting ShareToSNSActivity, then calls a_2.a with a callback. That callback
 * saves the token and reports success, reports failure, or starts the Authorize activity, whose
 * result comes back through mResultListener. Token fields and the authorization time in seconds
 * are passed to j.a under fixed keys and read back by getAccessToken and isTokenExpire. publish()
 * builds the request from the stored token, app id and secret, and PublishCallback maps the result
 * to MyPublishListener.
 */
package com.solmera.sdk.share.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solmera.sdk.share.ShareToSNSActivity;
import com.solmera.sdk.share.exceptions.PublishException;
import com.solmera.sdk.share.exceptions.WeiboAuthException;
import com.solmera.sdk.share.util.MyUtil;
import com.tencent.weibo.sdk.android.a.b.j;
import com.tencent.weibo.sdk.android.a.h;
import com.tencent.weibo.sdk.android.b.e;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.a_2;
import com.tencent.weibo.sdk.android.component.sso.b_2;
import com.tencent.weibo.sdk.android.component.sso.c_2;

public class TXWeibo extends AbsWeiBo {

	private TXWeibo(String AppId, String appSecretKey,Activity activity) {
		super(AppId, appSecretKey,activity);
		
	}

	public static TXWeibo newInstance(String AppId,String appSecretKey,Activity activity) {
		return new TXWeibo(AppId, appSecretKey,activity);
	}


	/**
	 * Only a ShareToSNSActivity receives mResultListener; with any other activity, this call
	 * registers nothing.
	 */
	private void  registerActivityResultListener() {
		if(mActivityRef.get() instanceof ShareToSNSActivity)
		 ((ShareToSNSActivity)mActivityRef.get()).setTencentWeiBoResultListener(mResultListener);
	}

	@Override
	public void auth() {
		registerActivityResultListener();
		// mAppId must parse as a long, since Long.valueOf throws NumberFormatException otherwise.
		a_2 .a(mActivityRef.get(),Long.valueOf(mAppId), mAppSecretKey, new b_2() {

			@Override
			public void onWeiBoNotInstalled() {
				// 此处是认证授权代码
				Intent i = new Intent(mActivityRef.get(), Authorize.class);
				// Both fallback callbacks start Authorize with request code 0.
				mActivityRef.get().startActivityForResult(i,0);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				// 此处是认证授权代码
				Intent i = new Intent(mActivityRef.get(), Authorize.class);
				mActivityRef.get().startActivityForResult(i, 0);
			}

			@Override
			public void onAuthFail(int result, String err) {
				getAuthListener().onException(new WeiboAuthException(err));
			}

			@Override
			public void onAuthPassed(String name, c_2 token) {
				// The token is saved before onComplete, so a listener that calls isAlreadyAuthed
				// already sees it.
				saveToken(token);
				getAuthListener().onComplete();
			}
		});
		a_2.a(mActivityRef.get(), "");


	}

	@Override
	public void publish(final  PublishRequest publishRequest) {
		double longitude = LocationManager.getInstance(mActivityRef.get()).getLongitude();
		double latitude = LocationManager.getInstance(mActivityRef.get()).getLatitude();
		PublishCallback publishCallback =new PublishCallback(publishRequest.getmPublishListener());
		// Built from the stored access token, then given the app id and secret through a and b
		// before h is created from it.
		com.tencent.weibo.sdk.android.b.a_2  accountBean=new com.tencent.weibo.sdk.android.b.a_2(getAccessToken());
		accountBean .a(mAppId);
		accountBean .b(mAppSecretKey);
		h api = new h(accountBean);
		// A null image list sends text only. Otherwise the first path is decoded with
		// BitmapFactory.decodeFile, which returns null for a file it cannot decode, and the result
		// goes to the image overload.
		if (publishRequest.getmImageList() == null) {
			api.a(mActivityRef.get(), publishRequest.getmContent(), "json", longitude, latitude, 0, 0, publishCallback, null, 4);
	  } else {
			Bitmap bitmap = BitmapFactory.decodeFile(publishRequest.getmImageList().get(0));
			api.a(mActivityRef.get(), publishRequest.getmContent(), "json", longitude, latitude, bitmap, 0, 0, publishCallback, null, 4);
		}
	}
	

	/**
	 * 刷新Token(Token过期时使用)
	 */
	public void refreshTokenIfNeed() {
		if (isTokenExpire()) {
		}
	}

	/**
	 * 保存Token和其他参数
	 * 
	 * @param Token 授权返回的 Token
	 */
	final void saveToken(c_2 Token) {
		// Each token field is passed to j.a under its own key; AUTHORIZETIME is the current time
		// in whole seconds, the base to which isTokenExpire adds EXPIRES_IN.
		Context context=mActivityRef.get();
		j.a(context, "ACCESS_TOKEN", Token.a);
		j.a(context, "EXPIRES_IN", String.valueOf(Token.b));
		j.a(context, "OPEN_ID", Token.d);
		j.a(context, "OPEN_KEY", Token.f);
		j.a(context, "CLIENT_ID", mAppId);
		j.a(context, "REFRESH_TOKEN", Token.c);
		j.a(context, "AUTHORIZETIME", String.valueOf((System.currentTimeMillis() / 1000l)));
	}

	@Override
	public boolean isAlreadyAuthed() {
		// True only when an access token string is stored and isTokenExpire finds it still within
		// its lifetime.
		return ( getAccessToken()!=null&&!isTokenExpire()) ;

	}

	// 读取Token
	private String getAccessToken() {
		String accessToken = j.a(mActivityRef.get(), "ACCESS_TOKEN");
		return accessToken;
	}

	// 判断Token是否过期
	private boolean isTokenExpire() {
		// Starts as expired, so a missing or empty EXPIRES_IN or AUTHORIZETIME counts as expired.
		boolean flag = true;
		String expire = j.a(mActivityRef.get(), "EXPIRES_IN");
		String authorizetime = j.a(mActivityRef.get(), "AUTHORIZETIME");

		if (!TextUtils.isEmpty(expire) && !TextUtils.isEmpty(authorizetime)) {

			long valid = Long.valueOf(expire);
			long author = Long.valueOf(authorizetime);

			// Expired once the current seconds exceed authorization time plus lifetime; with
			// AUTHORIZETIME 1000 and EXPIRES_IN 3600, the token is valid through second 4600 and
			// expired from 4601. Long.valueOf throws on a non-numeric stored string.
			flag = (System.currentTimeMillis() / 1000l) > valid + author ? true : false;
		}
		return flag;
	}

	/**
	 * A result code of 0 counts as success only when isAlreadyAuthed also finds a stored,
	 * unexpired token; every other case reports onCancel. Nothing is reported when no auth
	 * listener is set.
	 */
	private ActivityResultListener  mResultListener=new ActivityResultListener() {
		public  void onActivityResult(int resultCode,Intent data){
			MyUtil.LOGD("onActivityResult,resultCode:"+resultCode+"data:"+data);
			if( resultCode==0&&isAlreadyAuthed()){
				if(getAuthListener()!=null)
				getAuthListener().onComplete();
			}	else{
				if(getAuthListener()!=null)
				getAuthListener().onCancel();
			}
			  
			
		}
	};


	/**
	 * 清除授权
	 */
	public void delAuth() {
		j.a(mActivityRef.get());
	}

	public interface ActivityResultListener {
		void onActivityResult(int resultCode, Intent data);
	}

	static class PublishCallback implements com.tencent.weibo.sdk.android.c.a_2 {
		private final MyPublishListener mPublishListener;

		public PublishCallback(	MyPublishListener  publishListener) {
			this.mPublishListener=publishListener;
		}
	
		@Override
		public void onResult(Object obj) {
			// A null result reports onComplete. A non-null result is cast to e, and its c()
			// chooses between onComplete and onException, with d() logged on the exception path.
			if(obj!=null){
				e  publishApi=(e) obj;
				if(publishApi.c()){
					MyUtil.LOGD("publish success...");
					mPublishListener.onComplete();
				
				}else {
					MyUtil.LOGE("publish error,"+publishApi.d());
					mPublishListener.onException(new PublishException());
				
				}
			
			
			}else {
				mPublishListener.onComplete();
			}
		

		}

	}
}
