/*
 * Callbacks for a publish result; SinaWeibo posts its calls to the main thread.
 */
package com.solmera.sdk.share.auth;

import com.solmera.sdk.share.exceptions.PublishException;

public interface MyPublishListener {
	void onComplete();
	void onException(PublishException e);
	void onCancel();
}
