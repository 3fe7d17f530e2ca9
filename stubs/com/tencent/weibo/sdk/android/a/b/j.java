// Stand-in for the Tencent Weibo SDK: its stored settings (Util, renamed j).
package com.tencent.weibo.sdk.android.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class j {
    private static SharedPreferences prefs(Context context) { return context.getSharedPreferences("tencent_weibo_sdk", Context.MODE_PRIVATE); }

    public static String a(Context context, String key) { return prefs(context).getString(key, ""); }

    public static void a(Context context, String key, String value) { prefs(context).edit().putString(key, value).commit(); }

    public static void a(Context context) { prefs(context).edit().clear().commit(); }
}
