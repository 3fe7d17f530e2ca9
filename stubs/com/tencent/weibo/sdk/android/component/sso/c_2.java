// Stand-in for the Tencent Weibo SDK: a sign-in token (WeiboToken, renamed c_2): a access token, b lifetime in s, c refresh token, d open id, f open key.
package com.tencent.weibo.sdk.android.component.sso;

public class c_2 {
    public String a, c, d, f;
    public long b;
}
