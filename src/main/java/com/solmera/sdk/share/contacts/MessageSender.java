/*
 * Opens the device's SMS composer, with every selected contact's number as a recipient and the
 * share text prefilled as the message body. The result comes back to the calling Activity under
 * Constants.SEND_MESSAGE_REQUEST. The Context is held through a WeakReference and is cast to
 * Activity when sending, so it must be an Activity.
 */
package com.solmera.sdk.share.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solmera.sdk.share.util.Constants;
import com.solmera.sdk.share.util.MyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MessageSender {

	private ArrayList<ShareToContactsActivity.MyContacts> mContactsListToSent;
	private WeakReference<Context> mContextRef = null;

	private final String mContent;

	public MessageSender(Context context,
			ArrayList<ShareToContactsActivity.MyContacts> objectList,String content) {
		mContextRef = new WeakReference<Context>(context);
		mContactsListToSent = objectList;
		mContent = content;
	}

	public void send() {
		String config = "";
		// Joins the numbers with ';' and then drops the trailing separator. For example, contacts
		// "123" and "456" give "123;456". An empty list leaves config empty, so the composer opens
		// with no recipient.
		if(mContactsListToSent.size() != 0) {
			for(ShareToContactsActivity.MyContacts myContacts : mContactsListToSent) {
				config = config + myContacts.phoneNum + ";";
			}
			config = config.substring(0, config.length() - 1);
		}
		
		Uri smsto = Uri.parse("smsto:" + config);
		Intent it = new Intent(Intent.ACTION_SENDTO, smsto);
		it.putExtra("sms_body", mContent);
		try {
			 // 跳转，完成之后得到一个返回值！
			((Activity)mContextRef.get()).startActivityForResult(it, Constants.SEND_MESSAGE_REQUEST);
		} catch (ActivityNotFoundException e) {
			((Activity)mContextRef.get()).finish();
			// When no app can handle the intent, the calling Activity is closed and the error is
			// logged.
			MyUtil.LOGE(e.getMessage());
			e.printStackTrace();
		}
	}
}
