// Stand-in for the Sina Weibo SDK: an access token and when it expires.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn) && !"0".equals(expiresIn))
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() { return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public long getExpiresTime() { return expiresTime; }

    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
