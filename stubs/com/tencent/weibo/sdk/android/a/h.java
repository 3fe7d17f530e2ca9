// Stand-in for the Tencent Weibo SDK: the posting API (WeiboAPI, renamed h); takes posts and keeps them in POSTED.
package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.b.a_2;
import com.tencent.weibo.sdk.android.b.e;

import java.util.ArrayList;
import java.util.List;

public class h {
    public static final List<Bundle> POSTED = new ArrayList<>();
    private final a_2 account;

    public h(a_2 account) { this.account = account; }

    public void a(Context context, String content, String format, double lon, double lat, int syncflag, int compatibleflag,
                  com.tencent.weibo.sdk.android.c.a_2 callback, Class<?> target, int resultType) {
        a(context, content, format, lon, lat, null, syncflag, compatibleflag, callback, target, resultType);
    }

    /**
     * Unlike the real SDK, which sends the post to the Tencent Weibo server, this stub sends
     * nothing: it only keeps content, coordinates and picture in POSTED, and ignores format,
     * flags, target and resultType.
     */
    public void a(Context context, String content, String format, double lon, double lat, Bitmap pic, int syncflag, int compatibleflag,
                  com.tencent.weibo.sdk.android.c.a_2 callback, Class<?> target, int resultType) {
        final e result;
        if (TextUtils.isEmpty(account.getAccessToken())) {
            result = new e(false, "access token missing");
        } else {
            Bundle post = new Bundle();
            post.putString("content", content);
            post.putDouble("longitude", lon);
            post.putDouble("latitude", lat);
            post.putParcelable("pic", pic);
            synchronized (POSTED) { POSTED.add(post); }
            result = new e(true, null);
        }
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
