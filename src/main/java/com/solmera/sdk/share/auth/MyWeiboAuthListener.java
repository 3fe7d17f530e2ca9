/*
 * Callbacks for the outcome of auth(): success, failure or cancellation.
 */
package com.solmera.sdk.share.auth;

import com.solmera.sdk.share.exceptions.WeiboAuthException;

public interface  MyWeiboAuthListener {
	void onComplete();
	void onException(WeiboAuthException e);
	void onCancel();
}
