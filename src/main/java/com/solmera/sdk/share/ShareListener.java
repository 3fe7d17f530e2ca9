/*
 * Callbacks for the outcome of a share; being Parcelable lets a listener travel inside a Bundle.
 */
package com.solmera.sdk.share;

import android.os.Parcelable;

import com.solmera.sdk.share.exceptions.PublishException;

/** 分享结果回调,放在分享参数Bundle中传递 */
public interface ShareListener extends Parcelable {
	void onCancel();

	void onSuccess();

	void onError(PublishException e);
}
