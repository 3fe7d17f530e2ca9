/*
 * Lists the four share targets, creates the matching network client for each, and draws which icon
 * is active. setArgs stores the activity and WeChat app id in static fields shared by all
 * constants, so it must run before getSNSInstance.
 */
package com.solmera.sdk.share;

import android.app.Activity;

import com.solmera.sdk.Drawable2;
import com.solmera.sdk.share.ShareToSNSActivity.ShareItemsIcon;
import com.solmera.sdk.share.auth.IWeiBo;
import com.solmera.sdk.share.auth.SinaWeibo;
import com.solmera.sdk.share.auth.TXWeibo;
import com.solmera.sdk.share.auth.WeChat;

import java.lang.ref.WeakReference;

/**
 * 分享类型
 *
 */
public enum ShareType {

	/**
	 * 新浪微博
	 */
	SINA, 
	/**
	 * 腾讯微博
	 */
	TENCENT,
	/**
	 * 微信
	 */
	WECHAT,
	/**
	 * 微信朋友圈
	 */
	WECHATFRIENDS;

	/**
	 * Static, so one setArgs call on any constant serves every constant. Because the reference is
	 * weak, get() may return null once the activity is gone.
	 */
	private static WeakReference<Activity> mActivity;
	private static String mWechatAppId;
	
	public void setArgs(Activity activity, String wechatAppId) {
		mActivity = new WeakReference<Activity>(activity);
		mWechatAppId = wechatAppId;
	}
	
	/**
	 * Returns a new client on every call. Both WeChat targets build a WeChat client and pass this,
	 * so the client knows which target it serves.
	 */
	public IWeiBo getSNSInstance() {
		IWeiBo instace = null;
		switch (this) {
		case SINA:
			instace = SinaWeibo.newInstance("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", mActivity.get());
			break;
		case TENCENT:
			instace = TXWeibo.newInstance("YOUR_TX_APP_KEY", "YOUR_TX_APP_SECRET", mActivity.get());
			break;
		case WECHAT:
			instace = WeChat.newInstance(mActivity.get(), mWechatAppId, this);
			break;
		case WECHATFRIENDS:
			instace = WeChat.newInstance(mActivity.get(), mWechatAppId, this);
			break;
		default:
			// Every constant has its own case, so the current constants never reach this.
			throw new IllegalArgumentException("the sharetype is not right");
		}

		return instace;
	}

	/**
	 * The matching icon gets its _a drawable and every other icon gets its _b drawable, so exactly
	 * one icon appears active. Both WeChat icons use the same pair of drawables.
	 */
	public void setIconBackgroud(ShareItemsIcon shareItemsIcon) {
		if (this == SINA) {
			shareItemsIcon.sinaWeibo
					.setImageResource(Drawable2.new_sinaweibo_icon_a);
		} else {
			shareItemsIcon.sinaWeibo
					.setImageResource(Drawable2.new_sinaweibo_icon_b);
		}
		if (this == TENCENT) {
			shareItemsIcon.tencentWeibo
					.setImageResource(Drawable2.new_qqweibo_icon_a);
		} else {
			shareItemsIcon.tencentWeibo
					.setImageResource(Drawable2.new_qqweibo_icon_b);
		}

		if (this == WECHAT) {
			shareItemsIcon.weChat
					.setImageResource(Drawable2.new_wechat_icon_a);
		} else {
			shareItemsIcon.weChat
					.setImageResource(Drawable2.new_wechat_icon_b);
		}
		if (this == WECHATFRIENDS) {
			shareItemsIcon.weChatFriends
					.setImageResource(Drawable2.new_wechat_icon_a);
		} else {
			shareItemsIcon.weChatFriends
					.setImageResource(Drawable2.new_wechat_icon_b);
		}
	}

}
