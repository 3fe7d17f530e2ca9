/*
 * Click handler that starts FriendsRemarkAc for a result, passing MARKFLAG 1 and the person's
 * secret when personInfo is loaded.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.view.View;

class RemarkClickListener2 implements View.OnClickListener {
	private final FriendsDetailInfoActivity activity;

	RemarkClickListener2(FriendsDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到设置备注页面
		Intent intent = new Intent(activity, FriendsRemarkAc.class);
		intent.putExtra("MARKFLAG", 1);
		// Without personInfo the screen starts with no PARAM_SECRET extra.
		if (activity.personInfo != null) {
			intent.putExtra("PARAM_SECRET", activity.personInfo.secret);
		}
		// Request code 0 comes back to the activity together with the result.
		activity.startActivityForResult(intent, 0);
	}
}
