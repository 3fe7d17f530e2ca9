// Stand-in for the Sina Weibo SDK: takes status posts and keeps them in POSTED.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Weibo SDK, which sends statuses to the Weibo API, this stub only appends them to
 * POSTED and answers {"id":n}, n being the list size after adding.
 */
public class StatusesAPI {
    public static final List<Bundle> POSTED = new ArrayList<>();
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) { this.token = token; }

    public void update(String content, String lat, String lon, RequestListener listener) { post(content, null, lat, lon, listener); }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) { post(content, bitmap, lat, lon, listener); }

    private void post(String content, Bitmap pic, String lat, String lon, final RequestListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (token == null || !token.isSessionValid()) {
            handler.post(() -> listener.onWeiboException(new WeiboException("access token invalid")));
            return;
        }
        Bundle status = new Bundle();
        status.putString("status", content);
        status.putString("lat", lat);
        status.putString("long", lon);
        status.putParcelable("pic", pic);
        final int id;
        synchronized (POSTED) { POSTED.add(status); id = POSTED.size(); }
        handler.post(() -> listener.onComplete("{\"id\":" + id + "}"));
    }
}
