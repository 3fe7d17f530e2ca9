// Stand-in for the Tencent Weibo SDK: sign-in helper (AuthHelper, renamed a_2); signs in locally and passes a new token.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class a_2 {
    private static b_2 listener;
    private static long appId;

    /** Registers the app and its listener. */
    public static void a(Context context, long id, String secret, b_2 l) {
        appId = id;
        listener = l;
    }

    /** Signs in and reports to the registered listener. */
    public static boolean a(Context context, String name) {
        final b_2 l = listener;
        if (l == null) return false;
        // Opens no app, so only onAuthPassed is ever called here.
        final c_2 token = newToken();
        new Handler(Looper.getMainLooper()).post(() -> l.onAuthPassed(name, token));
        return true;
    }

    static c_2 newToken() {
        c_2 t = new c_2();
        t.a = UUID.randomUUID().toString().replace("-", "");
        t.b = 604800;
        t.c = UUID.randomUUID().toString().replace("-", "");
        t.d = Long.toHexString(appId) + t.a.substring(0, 8);
        t.f = t.a.substring(8, 24);
        return t;
    }
}
