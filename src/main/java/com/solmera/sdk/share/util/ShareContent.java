/*
 * Builds the default share text by passing an application's label to the share_content string
 * resource.
 */
package com.solmera.sdk.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solmera.sdk.StringRes;

/** 调用方未给分享内容时,按应用名生成默认内容 */
public class ShareContent {
	private final Context mContext;
	private final String mPackageName;

	public ShareContent(Context context, String packageName) {
		mContext = context;
		mPackageName = packageName == null ? context.getPackageName() : packageName;
	}

	public String getContent() {
		PackageManager pm = mContext.getPackageManager();
		CharSequence label;
		try {
			label = pm.getApplicationLabel(pm.getApplicationInfo(mPackageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not installed, this app's own label is used instead.
			label = mContext.getApplicationInfo().loadLabel(pm);
		}
		return mContext.getString(StringRes.share_content, label);
	}
}
