// Stand-in for the Sina Weibo SDK: signs in locally and hands the listener a new token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    final Activity activity;
    final WeiboAuth auth;
    /** Set by a test: the user backs out of the sign-in. */
    public static boolean userCancels;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    /**
     * Unlike the SDK, this opens neither the Weibo app nor a web sign-in page.
     */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "604800");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userCancels) listener.onCancel(); else listener.onComplete(values);
        });
    }

    /** No sign-in activity is started, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
