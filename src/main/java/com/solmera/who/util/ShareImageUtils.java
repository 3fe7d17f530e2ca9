/*
 * Makes sure a share image file exists for Weibo, WeChat and WeChat Moments, and appends its path
 * to the caller's list. Each add method resolves a path and writes the matching bundled drawable
 * there as a PNG at quality 100 when no file exists. It then adds the path to the list. Paths come
 * from AppSettings config, keyed by the image URL in WelcomeAc.clientTxt. When clientTxt is null,
 * a default file in the hidden image directory is used. Resource and path lookup failures are only
 * logged and leave the list unchanged.
 */
package com.solmera.who.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solmera.framework.AppSettings;
import com.solmera.framework.util.BitmapSaver;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.ui.WelcomeAc;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShareImageUtils {
	
	public static void addWeiboShareImage(Context content, ArrayList<String> mImagePaths){
		try {
			File photo = new File(weiboShareImagePath());
			if (!photo.exists()){
				// A drawable that is not a BitmapDrawable throws ClassCastException, which is not
				// caught here.
				BitmapDrawable drawable = (BitmapDrawable) content.getResources().getDrawable(R.drawable.default_share_weibo);
				Bitmap bitmap = drawable.getBitmap();
				BitmapSaver.saveBitmap(bitmap, weiboShareImagePath(), 100,
						Bitmap.CompressFormat.PNG);
			}
			// The path is added even when the file already existed, so repeated calls add
			// duplicate entries to the list.
			mImagePaths.add(weiboShareImagePath());
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
		

	public static void addWechatShareImage(Context content, ArrayList<String> mImagePaths){
		try {
			File photo = new File(wechatShareImagePath());
			if (!photo.exists()){
				BitmapDrawable drawable = (BitmapDrawable) content.getResources().getDrawable(R.drawable.default_share_wechat);
				Bitmap bitmap = drawable.getBitmap();
				BitmapSaver.saveBitmap(bitmap,wechatShareImagePath(), 100,
						Bitmap.CompressFormat.PNG);
			}
			mImagePaths.add(wechatShareImagePath());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void addWechatCircleShareImage(Context content, ArrayList<String> mImagePaths){
		try {
			File photo = new File(wechatCircleShareImagePath());
			if (!photo.exists()){
				// Moments uses the WeChat drawable. With no clientTxt, it shares the
				// default_wechat.png file with addWechatShareImage.
				BitmapDrawable drawable = (BitmapDrawable) content.getResources().getDrawable(R.drawable.default_share_wechat);
				Bitmap bitmap = drawable.getBitmap();
				BitmapSaver.saveBitmap(bitmap,wechatCircleShareImagePath(), 100,
						Bitmap.CompressFormat.PNG);
			}
			mImagePaths.add(wechatCircleShareImagePath());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	private static String weiboShareImagePath() throws FileNotFoundException{
		if(WelcomeAc.clientTxt == null){
			return StoragePaths.getHiddenImageDir() +"default_weibo.png";
		}
		return  AppSettings.getConfig().getString(WelcomeAc.clientTxt.feed_weibo.img);
	}

	private static String wechatShareImagePath() throws FileNotFoundException{
		if(WelcomeAc.clientTxt == null){
			return StoragePaths.getHiddenImageDir() +"default_wechat.png";
		}
		return  AppSettings.getConfig().getString(WelcomeAc.clientTxt.feed_weixin_chat.img);
	}
	
	private static String wechatCircleShareImagePath()throws FileNotFoundException{
		if(WelcomeAc.clientTxt == null){
			return StoragePaths.getHiddenImageDir() +"default_wechat.png";
		}
		return  AppSettings.getConfig().getString(WelcomeAc.clientTxt.feed_weixin_circle.img);
	}
}
