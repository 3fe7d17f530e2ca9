/*
 * Builds WeChat webpage share requests and sends them through the WeChat client library to a chat
 * or to the timeline, chosen by the ShareType passed at creation. publish checks client support
 * first, then routes to publishToFriends or publishToPYQ. Both of those build the same message
 * with getWechatReq, which attaches a scaled thumbnail taken from the request's bitmap or else
 * from its first image path. The library handle is created and registered in the constructor, so
 * every instance is ready to send as soon as newInstance returns.
 */
package com.solmera.sdk.share.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.Toast;

import com.solmera.sdk.StringRes;
import com.solmera.sdk.share.ShareType;
import com.solmera.sdk.share.util.Constants;
import com.solmera.sdk.share.util.ImageLoader;
import com.solmera.sdk.share.util.MyUtil;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeChat implements IWeiBo{

	private final String mAppid;
	private final Context mContext;
	private final b_2 mWeChatAPI;
	private final ShareType mShareType;
	
	/**
	 * Edge length passed to ImageLoader by the thumbnail helpers getBitmap and getThumbData.
	 */
	private final int THUMB_WIDTH_HEIGHT = 50;

	private WeChat(Context context,String appId,ShareType mShareType) {
		this.mAppid = appId;
		this.mContext = context;
		mWeChatAPI = e.a(mContext, Constants.WeChatConstants.APP_ID, false);
		this.mShareType = mShareType;
		// Runs as the last constructor step, so mWeChatAPI is already set when it is used.
		regitster();
	}

	public static WeChat newInstance(Context context,String appId,ShareType shareType) {
		return new WeChat(context,appId,shareType);
	}

	@Override
	public void auth() {
		// do nothing
	}
	
	/**
	 * Always true, so callers never need to call auth, which does nothing.
	 */
	@Override
	public boolean isAlreadyAuthed() {
		return true;
	}
	
	public void regitster() {
		mWeChatAPI.a(Constants.WeChatConstants.APP_ID);

	}

	public void publishToFriends(PublishRequest request) {
		d wechatReq = getWechatReq(request);
		if(wechatReq != null) {
			MyUtil.LOGD("send wechat");
			// scene: chat session
			wechatReq.c = 0;
			mWeChatAPI.a(wechatReq);
		}
	}
	
	/**
	 * Only the first path in the list is used. A missing file shows a toast and logs an error, and
	 * an undecodable file shows a toast; in both cases msg.thumbData stays unset and the share
	 * still goes ahead without a thumbnail.
	 */
	private void setImage(List<String> imageList,WXMediaMessage msg) {
		if(imageList != null && imageList.size() != 0) {
			final String path = imageList.get(0);
			if(!new File(path).exists()) {
				Toast.makeText(mContext, "图片文件不存在 path = " + path, Toast.LENGTH_LONG).show();
				MyUtil.LOGE("can't find file:" + path);
			} else {
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if(bmp == null) { 
					Toast.makeText(mContext, "分享失败，请清理缓存后重新尝试分享", Toast.LENGTH_LONG).show();
					return;
				}
				final Matrix matrix = getMatrix(bmp);
				Bitmap thumb = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
				// The full-size decode is recycled once the scaled copy exists, because only the
				// thumbnail is kept.
				bmp.recycle();
				msg.thumbData = MyUtil.bmpToByteArray(thumb, true);
			}
		}
	}
	
	/**
	 * The source bitmap is not recycled here, unlike the list path, so it stays usable by whoever
	 * owns the request.
	 */
	private void setImage(Bitmap shareBitmap,WXMediaMessage msg) {
		if(shareBitmap == null) {
			Toast.makeText(mContext, "分享失败，请清理缓存后重新尝试分享", Toast.LENGTH_LONG).show();
		} else {
			Matrix matrix = getMatrix(shareBitmap);
			Bitmap thumb = Bitmap.createBitmap(shareBitmap,0,0,shareBitmap.getWidth(),shareBitmap.getHeight(),matrix,true);
			msg.thumbData = MyUtil.bmpToByteArray(thumb, true);
		}
	}
	
	/**
	 * Picks one scale from the larger side. For example, 600x400 goes over 420 and gets 0.15,
	 * giving 90x60; 300x200 gets 0.3, giving 90x60; 200x100 gets 0.4, giving 80x40.
	 */
	private Matrix getMatrix(Bitmap bmp) {
		final Matrix matrix = new Matrix();
		if(bmp.getWidth() > 420 || bmp.getHeight() > 420) {
			matrix.postScale(0.15f, 0.15f);
		} else if(bmp.getWidth() > 250 || bmp.getHeight() > 250) {
			matrix.postScale(0.3f, 0.3f);
		} else {
			matrix.postScale(0.4f, 0.4f);
		}
		return matrix;
	}
	
	private d getWechatReq(PublishRequest request) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = request.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = request.getTitle();
		msg.description = request.getmContent();
		// A bitmap takes priority, and the image list is only read when no bitmap is set.
		if(request.getShareBitmap() != null) { // when shareBitmap != null ,ignore mImageList
			setImage(request.getShareBitmap(),msg);
		} else if(request.getmImageList() != null){
			setImage(request.getmImageList(),msg);
		}
		d req = new d();
		req.a = buildTransaction("webpage");
		req.b = msg;
		return req;
	}
	
	private Bitmap getBitmap(ArrayList<String> list) {
		Bitmap b = null;
		if(list != null && list.size() != 0) {
			final String path = list.get(0);
			b = ImageLoader.getInstance(mContext).loadThumbnail(path,THUMB_WIDTH_HEIGHT,THUMB_WIDTH_HEIGHT,null);
		} 
		return b;
	}
	
	private byte[] getThumbData(ArrayList<String>list) {
		byte[] thumbData = null;
		if(list != null && list.size() != 0) {
			final String path = list.get(0);
			final Bitmap thumb = ImageLoader.getInstance(mContext).loadThumbnail(path,THUMB_WIDTH_HEIGHT,THUMB_WIDTH_HEIGHT,null);
			thumbData = MyUtil.bmpToByteArray(thumb, true);
		}
		return thumbData;
	}

	/**
	 * Produces "webpage" followed by the current millisecond count, so requests sent at different
	 * times get different strings; a null type gives the bare millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	public void publishToPYQ(PublishRequest request) {
		d wechatReq = getWechatReq(request);
		if(wechatReq != null) {
			// scene: timeline
			wechatReq.c = 1;
		}
		mWeChatAPI.a(wechatReq);
	}

	public boolean isSurportWeChat() {
		// True only when both checks on mWeChatAPI return true.
		return mWeChatAPI.a() && mWeChatAPI.b();
	}

	public boolean isSurportPYQ() {
		// Timeline sharing also needs the value from mWeChatAPI.c() to reach
		// TIMELINE_SUPPORTED_VERSION.
		return isSurportWeChat()
				&& mWeChatAPI.c() >= Constants.WeChatConstants.TIMELINE_SUPPORTED_VERSION;
	}

	@Override
	public void publish(PublishRequest request) {
		if (isSurportWeChat()) {
			// WECHATFRIENDS is the type that maps to the timeline path, so only it is refused when
			// the timeline is unsupported. WECHAT skips that extra check.
			if(mShareType == ShareType.WECHATFRIENDS && !isSurportPYQ()) {
				Toast.makeText(mContext, mContext.getResources().getString(StringRes.wechat_not_surpport_pyq), Toast.LENGTH_LONG).show();
			} else {
				switch (mShareType) {
					case WECHAT:
						publishToFriends(request);
						break;
					case WECHATFRIENDS:
						publishToPYQ(request);
						break;
					default:
						// Any share type other than the two WeChat ones reaches this branch and
						// throws.
						throw new IllegalArgumentException("share type error");
				}
			}
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(StringRes.wechat_not_install), Toast.LENGTH_LONG).show();
		}

	}
}
