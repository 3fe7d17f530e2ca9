package com.solmera.sdk.share.auth;

import android.content.Intent;

/**
 * Receives the Authorize activity's result from the host activity.
 */
public interface TXWeibo$ActivityResultListener {
	void onActivityResult(int resultCode, Intent data);
}
