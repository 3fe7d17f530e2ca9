// Stand-in for the Tencent Weibo SDK: the account a post is sent as (AccountModel, renamed a_2).
package com.tencent.weibo.sdk.android.b;

public class a_2 {
    final String accessToken;
    String appKey, appSecret;

    public a_2(String accessToken) { this.accessToken = accessToken; }

    public void a(String appKey) { this.appKey = appKey; }

    public void b(String appSecret) { this.appSecret = appSecret; }

    public String getAccessToken() { return accessToken; }
}
