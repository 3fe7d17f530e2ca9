// Stand-in for the Sina Weibo SDK: the app's sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    final Context context;
    final String appKey, redirectUrl, scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
