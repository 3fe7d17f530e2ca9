/*
 * Carries one post to IWeiBo.publish. The content is fixed by the constructor; title, share URL,
 * bitmap, image paths and listener are optional and stay null until set. Both publishers use only
 * the first image path, and SinaWeibo skips callbacks when the listener is null. toString lists
 * only the content, the images and the listener.
 */
package com.solmera.sdk.share.auth;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class PublishRequest {

	private String  mContent  = null;
	private ArrayList<String> mImageList=null;
	private MyPublishListener mPublishListener=null;
	private String mShareUrl =null;
	private String mTitle=null;
	private Bitmap mShareBitmap=null;

	public PublishRequest(String content) {
		this.mContent=content;
		
	}

	public String getTitle() {
		return mTitle;
	}

	public Bitmap getShareBitmap() {
		return mShareBitmap;
	}

	public void setShareBitmap(Bitmap mShareBitmap) {
		this.mShareBitmap = mShareBitmap;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String mShareUrl) {
		this.mShareUrl = mShareUrl;
	}

	public String getmContent() {
		return mContent;
	}
	
	public ArrayList<String> getmImageList() {
		return mImageList;
	}
	public void setmImageList(ArrayList<String> mImageList) {
		this.mImageList = mImageList;
	}
	public MyPublishListener getmPublishListener() {
		return mPublishListener;
	}
	public void setmPublishListener(MyPublishListener mPublishListener) {
		this.mPublishListener = mPublishListener;
	}

	@Override
	public String toString() {
		return "PublishRequest [mContent=" + mContent + ", mImageList="
				+ mImageList + ", mPublishListener=" + mPublishListener + "]";
	}

}
