/*
 * Offers the public entry points for sharing. Each one packs its arguments into a Bundle under the
 * ShareBundleStrings keys, which the share screens later read. The network variants then show a
 * ShareDialog, and the contacts variant starts ShareToContactsActivity directly.
 */
package com.solmera.sdk.share;

import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.IMAGE_PATHS;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.PACKAGE_NAME;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_CONTACT_TITLE;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_CONTENT;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SNS_TYPE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solmera.sdk.share.contacts.ShareToContactsActivity;

import java.util.ArrayList;

/**
 * 对外提供的调用接口类
 *
 */
public class ShareWithFriendsAPI {

	/**
	 * 分享给微博....
	 *
	 * @param context          上下文，activity传this,非activity使用getBaseContext()
	 * @param packageName      包名
	 * @param content          分享的内容
	 * @param imagelist        需要分享的图片列表
	 * @param SnsSelector      可选择分享的sns类型
	 */
	public static void shareToSNS(Context context, String packageName, String content, ArrayList<String> imagelist, SnsSelector SnsSelector) {
		// These keys match the getters in ShareToSNSActivity. A null image list means no
		// thumbnails are shown.
		Bundle b = new Bundle();
		b.putString(PACKAGE_NAME, packageName);
		b.putString(SHARE_CONTENT, content);
		b.putStringArrayList(IMAGE_PATHS, imagelist);
		b.putParcelable(SNS_TYPE, SnsSelector);
		(new ShareDialog(context, b)).showDialog();
	}

	public static void shareToSNS(Context context, SnsSelector SnsSelector, OnShareIconClickedListener onShareIconClickedListener) {
		// Only the selector is passed, so no package name, content or images reach the dialog.
		Bundle b = new Bundle();
		b.putParcelable(SNS_TYPE, SnsSelector);
		(new ShareDialog(context, b, onShareIconClickedListener)).showDialog();
	}


	/**
	 * 分享至指定好友
	 *
	 * @param context     上下文
	 * @param packageName 包名
	 * @param content     分享的内容
	 * @param title       联系人界面的标题
	 */
	public static void shareToContacts(Context context, String packageName, String content, String title) {
		Bundle b = new Bundle();
		b.putString(PACKAGE_NAME, packageName);
		b.putString(SHARE_CONTENT, content);
		b.putString(SHARE_CONTACT_TITLE, title);
		// Starts the screen through the given context with the bundle as its extras.
		Intent intent = new Intent(context, ShareToContactsActivity.class);
		intent.putExtras(b);
		context.startActivity(intent);
	}
}
