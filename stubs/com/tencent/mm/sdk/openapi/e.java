// Stand-in for the WeChat SDK: the API factory (WXAPIFactory, renamed e).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
    /**
     * checkSignature is ignored here, unlike the SDK.
     */
    public static b_2 a(Context context, String appId, boolean checkSignature) { return new b_2(appId); }
}
