// Stand-in for the Tencent Weibo SDK: sign-in result listener (OnAuthListener, renamed b_2).
package com.tencent.weibo.sdk.android.component.sso;

public interface b_2 {
    void onWeiBoNotInstalled();
    void onWeiboVersionMisMatch();
    void onAuthFail(int result, String err);
    void onAuthPassed(String name, c_2 token);
}
