/*
 * Repeats the tag list request on the owning HeadImgResources when the no-network view is clicked,
 * and logs the retry.
 */
package com.solmera.who.ui.contacts.ui;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class RetryClickListener implements View.OnClickListener {
	/*
	 * 
	 * 重新请求
	 */
	
 
		final TagListCallback callback;
		
		RetryClickListener(TagListCallback pCallback) {
			callback = pCallback;
		}

		@Override
		public void onClick(View v) {
			callback.owner.requestTagList();
			DebugLog.logDebugTag("MSG", "recall requestTaglist() ");
		}
}
