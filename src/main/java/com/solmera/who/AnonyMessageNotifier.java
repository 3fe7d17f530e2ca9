package com.solmera.who;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the wall screens the number of unread anonymous messages. They register their receivers
 * on the Context, so this is a Context broadcast, kept to this app by its package.
 */
public class AnonyMessageNotifier {
	public static final String ACTION_ANONY_MESSAGE_CHANGE = "com.solmera.who.broadcast.anony_message_change";
	public static final String EXTRA_ANONY_MESSAGE_NUM = "extra_anony_message_num";

	public static void updateUnreadCount(long count, Context context) {
		Intent intent = new Intent(ACTION_ANONY_MESSAGE_CHANGE);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		// The extra is a long; receivers must read it with getLongExtra.
		intent.putExtra(EXTRA_ANONY_MESSAGE_NUM, count);
		context.sendBroadcast(intent);
	}
}
